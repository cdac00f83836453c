/*
 * Copies the bundled dictionary files into a temporary directory and appends the word 散步 to its
 * coreDict.txt. It then checks that Tagger.reLoad reads from the directory named by the dic.dir
 * property while that property is set, and reads the bundled files again once it is cleared.
 */
package seg.result;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

public class ReloadTest {

	private static final String[] files = { "coreDict.txt", "BigramDict.txt", "lexical.ctx.txt", "nr.txt",
			"nr.ctx.txt", "tr.txt", "tr.ctx.txt", "ns.txt", "ns.ctx.txt", "nz.txt", "nz.ctx.txt" };

	@Test
	public void reLoadReadsTheFilesOfDicDir() throws Exception {
		File dir = Files.createTempDirectory("dic").toFile();
		for (String name : files) {
			try (InputStream in = ReloadTest.class.getResourceAsStream("/dic/" + name)) {
				Files.copy(in, new File(dir, name).toPath());
			}
		}
		// Opening the stream with true appends to the file, and the line is written in GBK. 30208
		// is the packed tag v: 'v' is 118, and 118 * 256 = 30208.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "coreDict.txt"), true)) {
			out.write("散步:30208:500\n".getBytes("GBK"));
		}
		assertEquals("我|r  喜欢|v  散|v  步|n  ", Tagger.getNormalSegResult("我喜欢散步"));
		System.setProperty("dic.dir", dir.getPath());
		try {
			Tagger.reLoad();
			assertEquals("我|r  喜欢|v  散步|v  ", Tagger.getNormalSegResult("我喜欢散步"));
		} finally {
			System.clearProperty("dic.dir");
			Tagger.reLoad();
		}
		assertEquals("我|r  喜欢|v  散|v  步|n  ", Tagger.getNormalSegResult("我喜欢散步"));
	}
}
