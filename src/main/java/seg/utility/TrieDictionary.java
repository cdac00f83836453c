/*
 * Builds a ternary search tree of characters from a word:tag:weight file and answers tag and
 * weight queries for whole words. children[0] and children[2] hold smaller and larger characters
 * at the same position, children[1] continues with the next character. The constructor finds or
 * creates each word's node and adds a WeightedTag to its TagList; getTags, getWeight and hasTag
 * all go through findNode.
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

public class TrieDictionary {

	public TrieNode root;// 根据不同的词典的词汇，构造词典trie

	/**
	 * Reads the dic.dir property on each call; without it the classpath prefix /dic/ is used,
	 * otherwise the value gets a trailing slash if it lacks one.
	 */
	public static final String getDicDir(){
		String dir = System.getProperty("dic.dir");
		if(dir == null)
			dir = "/dic/";
		else if(!dir.endsWith("/"))
			dir += "/";
		return dir;
	}
	
	/**
	 * 加载词典
	 */
	public TrieDictionary(final String fileName) {
		try {

			String temp;
			InputStream input = null;
			if (System.getProperty("dic.dir") == null) {
				input = getClass().getResourceAsStream(getDicDir() + fileName);
			} else {
				input = new FileInputStream(new File(getDicDir()+ fileName));
			}
			// getResourceAsStream returns null for a missing resource, so this sends that case
			// down the same IOException path as a missing file.
			if (input == null) throw new FileNotFoundException(getDicDir() + fileName);

			final BufferedReader br = new BufferedReader(new InputStreamReader(input, "GBK"));

			WeightedTag descriptor;
			TagList entry;

			String[] data;

			while ((temp = br.readLine()) != null) {

				StringTokenizer st;
				st = new StringTokenizer(temp, ":");
				// StringTokenizer skips empty fields, so the word is never empty; a line with
				// fewer than three fields throws NoSuchElementException, which is not caught.
				data = new String[3];// word:tag:weight
				data[0] = st.nextToken();
				data[1] = st.nextToken();
				data[2] = st.nextToken();

				// The tag is cast to short, so only the low 16 bits of a larger number survive.
				descriptor = new WeightedTag((short) Integer.parseInt(data[1]), Integer.parseInt(data[2]));

				// 字典树
				final String key = data[0];

				if (root == null) {// 根节点哨兵
					root = new TrieNode(this, data[0].charAt(0));
				}

				// 首先寻找确切的节点，如果找到直接在节点的term列表中添加新项，如果找不到，创建相应的节点再添加
				TrieNode node = null;
				TagList existentEntry = null;
				if (data[0].length() > 0 && root != null) {
					node = root;
					int index = 0;
					int cmp = 0;

					while (node != null) {

						// Characters fit in 16 bits, so their difference cannot overflow an int.
						cmp = data[0].charAt(index) - node.ch;

						if (cmp == 0) {
							if (++index == data[0].length()) {
								break;
							}
							node = node.children[1];
						} else if (cmp < 0) {
							node = node.children[0];
						} else {
							node = node.children[2];
						}
					}
					if (node != null) {
						existentEntry = node.data;
					}
				}

				if (existentEntry != null) {// 找到确切的项，直接添加
					// A word seen before gets its new tag merged in tag order.
					existentEntry.insertSorted(descriptor);
				} else {// 找不到项，创建

					TrieNode targetNode;
					targetNode = getOrCreateNode(key);

					if ((entry = targetNode.data) == null) {// 不包含词项，创建词项
						entry = new TagList();
						entry.add(descriptor);
						targetNode.data = entry;
					} else {// 包含，直接添加
						entry.insertSorted(descriptor);
					}

				}
			}
			br.close();

			return;
		} catch (final IOException e) {

			// On an I/O failure the message is printed and the trie keeps whatever words were
			// loaded, or root stays null.
			System.out.println("not find dictionary file");
		}
	}

	/**
	 * 根据一个词，返回其词性及权重set
	 * 
	 * @param token
	 * @return
	 */
	public final TagList getTags(final String token) {
		// The returned TagList is the node's own list, so changes made through it alter the
		// dictionary; a node that only prefixes other words yields null.
		final TrieNode node = findNode(token, root);
		if (node == null) {
			return null;
		}
		return node.data;
	}

	/**
	 * 根据一个词和词性，返回其词性的权重
	 * 
	 * @param token
	 * @param tagType
	 * @return
	 */
	public final int getWeight(final String token, final short tagType) {

		final TagList entry = getTags(token);

		if (entry == null) {
			return 0;
		}
		return entry.getWeight(tagType);
	}

	/**
	 * 此词是否具有此词性
	 * 
	 * @param token
	 * @param tagType
	 * @return
	 */
	public final boolean hasTag(final String token, final short tagType) {
		final TagList entry = getTags(token);

		if (entry == null) {
			return false;
		}
		return entry.containsTag(tagType);
	}

	/**
	 * Returns the node for the last character of key, searching from node, or null for a null or
	 * empty key or a path that runs out; the node found may have no TagList.
	 */
	protected final TrieNode findNode(final String key, final TrieNode node) {
		if (key == null) {
			return null;
		}
		final int keySize = key.length();

		if (keySize == 0) {
			return null;
		}

		TrieNode currentNode = node;
		int charIndex = 0;
		char currentChar = key.charAt(0);

		while (currentNode != null) {

			final int comparison = currentChar - currentNode.ch;

			if (comparison == 0) {
				charIndex++;
				if (charIndex == keySize) {
					return currentNode;
				} else {
					currentChar = key.charAt(charIndex);
					currentNode = currentNode.children[1];
				}
			} else if (comparison < 0) {
				currentNode = currentNode.children[0];
			} else {
				currentNode = currentNode.children[2];
			}
		}
		return null;
	}

	/**
	 * Each missing node along the path is created with the character being sought, so the next
	 * loop pass matches it. Example: on an empty trie, "ab" creates root 'a', matches it, creates
	 * its children[1] 'b', matches that and returns it.
	 */
	protected final TrieNode getOrCreateNode(final String key) throws NullPointerException,
			IllegalArgumentException {
		if (key == null) {
			throw new NullPointerException("attempt to get or create node with null key");
		}
		if ("".equals(key)) {
			throw new IllegalArgumentException("attempt to get or create node with key of zero length");
		}
		if (root == null) {
			root = new TrieNode(this, key.charAt(0));
		}

		TrieNode currentNode = root;
		int charIndex = 0;// 当前key的索引

		while (true) {
			// 当前字符
			final char currentChar = key.charAt(charIndex);
			final int comparison = currentChar - currentNode.ch;

			if (comparison == 0) {
				charIndex++;
				if (charIndex == key.length()) {
					return currentNode;
				} else if (currentNode.children[1] == null) {
					currentNode.children[1] = new TrieNode(this, key.charAt(charIndex));
				}

				currentNode = currentNode.children[1];

			} else if (comparison < 0) {
				if (currentNode.children[0] == null) {
					currentNode.children[0] = new TrieNode(this, key.charAt(charIndex));
				}

				currentNode = currentNode.children[0];

			} else {
				if (currentNode.children[2] == null) {
					currentNode.children[2] = new TrieNode(this, key.charAt(charIndex));
				}

				currentNode = currentNode.children[2];
			}
		}
	}

}
