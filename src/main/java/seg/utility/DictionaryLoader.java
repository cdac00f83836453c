/*
 * Loads a GBK-encoded dictionary of integer keys with frequencies and a square pair-count matrix,
 * then answers single-key and key-pair score lookups from it. The file is read as a classpath
 * resource, or from disk when the dic.dir system property is set. The constructor fills keyIndex
 * and scoreMatrix, and both lookup methods rely on keys being sorted for binary search.
 */
package seg.utility;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.StringTokenizer;

public abstract class DictionaryLoader {
  public UnigramProbs keyIndex;
  public double[][] scoreMatrix;

  public DictionaryLoader(
    String fileName)
  {
    BufferedReader reader = null;
    try {
      InputStream input = null;
      if (System.getProperty("dic.dir") == null)
        input = getClass().getResourceAsStream(TrieDictionary.getDicDir() + fileName);
      else{
        input = new FileInputStream(new File(TrieDictionary.getDicDir() + fileName));
      }
      reader = new BufferedReader(new InputStreamReader(input,"GBK"));
    } catch (Exception e) {
      System.err.println("FileNotFoundException:" + e);
      // Returning here leaves keyIndex and scoreMatrix null.
      return;
    }
    try
    {
      // Format: entry count, then "key:frequency" lines, then a count x count matrix of space-separated counts
      int j = Integer.parseInt(reader.readLine());
      this.keyIndex = new UnigramProbs(j);
      TransitionMatrix matrix = new TransitionMatrix();
      matrix.total = 0.0D;

      for (int i = 0; i < j; i++) {
        String line = reader.readLine();
        StringTokenizer tokenizer = new StringTokenizer(line, ":");
        this.keyIndex.keys[i] = Integer.parseInt(tokenizer.nextToken());
        this.keyIndex.frequencies[i] = Integer.parseInt(tokenizer.nextToken());
        // matrix.total ends as the sum of all frequencies and goes into smoothing with the counts.
        matrix.total += this.keyIndex.frequencies[i];
      }
      matrix.counts = new int[j][j];
      for (int i = 0; i < j; i++) {
        String line = reader.readLine();
        StringTokenizer tokenizer = new StringTokenizer(line, " ");
        for (int k = 0; k < j; k++) {
          matrix.counts[i][k] = Integer.parseInt(tokenizer.nextToken());
        }
      }

      // Row i and column k follow the order of keys, so matrix indices match positions in
      // keyIndex.keys.
      this.scoreMatrix = matrix.smooth(this.keyIndex);
    } catch (EOFException eofException) {
      eofException.printStackTrace(System.err);
    } catch (IOException ioException) {
      ioException.printStackTrace(System.err);
    }
    try
    {
      reader.close();
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  public final double lookupScore(int key)
  {
    int i = this.keyIndex.frequencyOf(key);
    // A negative result from frequencyOf is reported as a score of 0.
    if (i < 0) return 0.0D;
    return i;
  }

  public final double getPairScore(int firstKey, int secondKey)
  {
    int secondIndex;
    // If either key is absent, the score is a floor of 1e-6 rather than zero. Binary-search
    // positions index the matrix directly.
    if ((secondIndex = Arrays.binarySearch(this.keyIndex.keys, secondKey)) < 0) return 1E-006D;
    int firstIndex;
    if ((firstIndex = Arrays.binarySearch(this.keyIndex.keys, firstKey)) < 0) return 1E-006D;
    return this.scoreMatrix[firstIndex][secondIndex];
  }
}
