/*
 * Tests adding and deleting a tag of a core dictionary word through DicCore, and the effect on
 * total frequency and on segmentation. It also checks that a dictionary file absent from the class
 * path leaves the trie empty. The tests change the shared DicCore instance, so they delete what
 * they add.
 */
package seg.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import seg.result.Tagger;

public class DicCoreTest {

	@Test
	public void addExistsTotalFrequencyAndDelete() throws Exception {
		DicCore dic = DicCore.getInstance();
		int before = dic.getAllFreq("计划");
		dic.addItem("计划", "vn", 50);
		assertTrue(dic.isExist("计划", "vn"));
		assertEquals(before + 50, dic.getAllFreq("计划"));
		// Deleting vn removes only that tag's count. The n tag stays, so 计划 is still a word.
		dic.delItem("计划", "vn");
		assertFalse(dic.isExist("计划", "vn"));
		assertTrue(dic.isExist("计划", "n"));
		assertEquals(before, dic.getAllFreq("计划"));
		try {
			// An unknown tag is rejected with "pos not supported", and the count stays the same.
			dic.addItem("计划", "zz", 50);
			fail();
		} catch (Exception e) {
			assertEquals("pos not supported", e.getMessage());
		}
		assertEquals(before, dic.getAllFreq("计划"));
	}

	@Test
	public void aDictionaryFileMissingFromTheClassPathLeavesItEmpty() {
		assertNull(new TrieDictionary("absent.txt").getTags("计划"));
	}

	@Test
	public void wordAddedAtRunTimeIsCutAsOneWord() throws Exception {
		DicCore dic = DicCore.getInstance();
		assertEquals("我|r  喜欢|v  散|v  步|n  ", Tagger.getNormalSegResult("我喜欢散步"));
		dic.addItem("散步", "v", 500);
		try {
			assertEquals("我|r  喜欢|v  散步|v  ", Tagger.getNormalSegResult("我喜欢散步"));
		} finally {
			// Deleting in finally takes 散步 out of the shared dictionary even when the assertion
			// fails. With its only tag gone, 散步 is no word, and the cut falls back to 散 and 步.
			dic.delItem("散步", "v");
		}
		assertFalse(dic.isExist("散步", "v"));
		assertEquals(0, dic.getAllFreq("散步"));
		assertEquals("我|r  喜欢|v  散|v  步|n  ", Tagger.getNormalSegResult("我喜欢散步"));
	}
}
