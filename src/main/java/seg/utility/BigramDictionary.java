/*
 * Loads word-pair counts into one AvlIntMap per first word, keyed by the second word's DicCore
 * index. The constructor reads the file as GBK text, resolves both words through DicCore, stores
 * each count in the first word's tree and attaches that tree to the word's DicEntry, where getFreq
 * later finds it. A shared instance is built when the class loads and rebuilt by reset.
 */
package seg.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public final class BigramDictionary {

	/**
	 * 系统单例，可通过此对象获得系统资源
	 */
	public static BigramDictionary instance = new BigramDictionary();

	/**
	 * The core dictionary
	 */
	private static DicCore dicCore;

	/**
	 * 二叉字典树
	 */
	private AvlIntMap[] wordTrees; //每个单词的Bigram二叉树

	public static final BigramDictionary getInstance() {
		return instance;
	}

	public BigramDictionary() {
		this("BigramDict.txt");
	}

	public static final void reset() {
		instance = null;
		instance = new BigramDictionary();
	}

	/**
	 * 构造函数
	 * 
	 * @param filename
	 */
	public BigramDictionary(final String filename) {
		dicCore = DicCore.getInstance();
		// Slots are addressed by DicEntry.index, so every index met in the file must be below
		// dicCore.wordCount.
		wordTrees = new AvlIntMap[dicCore.wordCount]; // 与词库词目数对等

		try {

			String curLine;
			InputStream input = null;
			// Without the dic.dir property the file is read from the classpath; with it, from the
			// file system under that directory.
			if (System.getProperty("dic.dir") == null) {
				input = getClass().getResourceAsStream(
						TrieDictionary.getDicDir() + filename);
			} else {
				input = new FileInputStream(new File(TrieDictionary.getDicDir()+ filename));
			}
			if (input == null) throw new FileNotFoundException(TrieDictionary.getDicDir() + filename);

			final BufferedReader br = new BufferedReader(
					new InputStreamReader(input, "GBK"));

			int total = 0;

			String[] twoword = null;
			int index1 = 0; // 单词1的索引
			int index2 = 0; // 单词2的索引

			AvlIntMap targetTree;
			while ((curLine = br.readLine()) != null) {

				StringTokenizer st;
				st = new StringTokenizer(curLine, ":");
				// Each line has the form first@second:count; a line missing either separator
				// throws NoSuchElementException, which this constructor does not catch.
				curLine = st.nextToken();
				total = Integer.parseInt(st.nextToken());

				st = new StringTokenizer(curLine, "@");
				twoword = new String[2];
				twoword[0] = st.nextToken();
				twoword[1] = st.nextToken();

				// 找出此词在 dicCore 中的位置并储存
				DicEntry de = dicCore.find(twoword[0]);

				if (de != null) {
					index1 = de.index;

					if (wordTrees[index1] == null) {
						wordTrees[index1] = new AvlIntMap();
					}

					targetTree = wordTrees[index1];

					// The tree is attached even if the second word later proves unknown, so a word
					// can carry an empty tree.
					de.bigrams = targetTree;
				} else {
					System.out
							.println("word not found in CoreDict:" + twoword[0]);
					continue;
				}

				de = dicCore.find(twoword[1]);

				if (de != null) {
					index2 = de.index;

					// AvlIntMap.put ignores a repeated pair, so the first count in the file wins.
					targetTree.put(index2, total);
				} else {
					System.out
							.println("word not found in CoreDict:" + twoword[1]);
					continue;
				}

			}
			br.close();

		} catch (final IOException e) {
			// An I/O failure is only printed; the dictionary keeps whatever pairs were loaded
			// before it.
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when either word is unknown, the first word has no tree, or the pair was never
	 * stored.
	 */
	public final int getFreq(final String key1, final String key2) {

		DicEntry de = dicCore.find(key1);
		if (de == null) {
			return 0;
		}

		AvlIntMap wordTree;

		// A word added to DicCore after loading has no bigrams and an index past wordTrees.
		if ((wordTree = de.bigrams) == null) {
			return 0;
		}

		de = dicCore.find(key2);
		if (de == null) {
			return 0;
		}

		final int index2 = de.index;
		return wordTree.get(index2);
	}

}
