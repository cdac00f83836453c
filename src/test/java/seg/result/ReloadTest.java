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
		try (FileOutputStream out = new FileOutputStream(new File(dir, "coreDict.txt"), true)) {
			out.write("使用:30208:500\n".getBytes("GBK"));
		}
		assertEquals("使|@  用|@  电脑|n  ", Tagger.getNormalSegResult("使用电脑"));
		System.setProperty("dic.dir", dir.getPath());
		try {
			Tagger.reLoad();
			assertEquals("使用|v  电脑|n  ", Tagger.getNormalSegResult("使用电脑"));
		} finally {
			System.clearProperty("dic.dir");
			Tagger.reLoad();
		}
		assertEquals("使|@  用|@  电脑|n  ", Tagger.getNormalSegResult("使用电脑"));
	}
}
