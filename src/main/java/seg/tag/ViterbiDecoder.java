/*
 * Assigns role tags to a word sequence with a Viterbi search and turns runs of roles 1, 2 and 3
 * into scored candidate character ranges. tag calls buildLattice to fill the words, offsets and
 * lattice fields, then decodeTags to relax and backtrack, then extractCandidates, which reads the
 * same fields, so that order is required. Costs are negative log scores, lower is better, between
 * a start cell tagged 100 and an end cell tagged 101.
 */
package seg.tag;

import java.util.ArrayList;

import seg.segment.SegmentContext;
import seg.segment.Token;
import seg.utility.CharTypes;
import seg.utility.DicCore;
import seg.utility.DictionaryLoader;
import seg.utility.TagList;
import seg.utility.TagListNode;
import seg.utility.TrieDictionary;

/**
* 用Viterbi算法给词串标注角色,并从标注序列中抽取候选片段
*/

public final class ViterbiDecoder {
	/**
	 * Decoder constructor
	 */
	public ViterbiDecoder(DictionaryLoader m) {
		// Up to 1000 cells, the cap buildLattice enforces; offsets has one extra slot because cell
		// j writes offsets[j+1].
		words   = new String[1000];
		offsets = new int   [1001];
		// 初始化重要常量为默认值
		offsets[0] = 0;
		model = m;
	}
	public DictionaryLoader model;
	// 句首节点使用的标注
	protected short startTag = 100;
	protected static short separator = (short) ',';
	/**
	* 规划矩阵,每一格保存该位置的候选节点
	**/
	private ArrayList[] lattice;
	/**
	* 各个格子对应的词
	**/
	public String[] words;
	/**
	* 各个格子在原文中的字符偏移
	**/
	protected int[ ] offsets;
	/**
	 * 对数似然计算
	 * @param wordoffset 词首偏移
	 * @param wordlen 词长度
	 * @param d 词典
	 * @param prop 标注向量
	 */
	protected final double logLikelihood(
		int wordoffset
	, int wordlen
	, TrieDictionary d
	, short[] prop){
		// Sums, for each cell in the range, log(tagScore + 1) - log(weight + 1), where weight is
		// the dictionary weight of that cell's word under its decoded tag; prop is indexed by
		// cell, like words.
		double sum = 0;
		int i;
		for(i=wordoffset; i < wordoffset+wordlen; i++) {
			int val = d.getWeight(words[i], prop[i]);
			sum += Math.log(model.lookupScore(prop[i])+1.0) -
				Math.log(val+1);
		}
		return sum;
	}
	/**
	 * 更新规划矩阵
	 */
	protected final void relaxLattice() {
		int i,k;
		double cost;
		double min;
		LatticeNode from = null;
		// Cells are processed in order, so a predecessor's cost already includes its best path
		// when it is read. Each node gains the cheapest predecessor cost plus -log of the pair
		// score, and prev records that predecessor.
		for(i=1; i < lattice.length; i++) { // 所有链接生成
			for(k=0; k < lattice[i].size(); k++) {
				min = Double.MAX_VALUE;
				for(int j=0; j < lattice[i-1].size(); j++) {
					cost =	-Math.log(model.getPairScore(
						((LatticeNode)lattice[i-1].get(j)).tag
					, ((LatticeNode)lattice[i].get(k)).tag))
					+ ((LatticeNode)lattice[i-1].get(j)).cost;
					if(cost < min) {
						min = cost;
						from =  (LatticeNode)lattice[i-1].get(j);
					}
				}
				((LatticeNode)lattice[i].get(k)).prev = from;
				((LatticeNode)lattice[i].get(k)).cost += min;
			}
		}
	}
	/**
	* 	单尾Viterbi算法主过程
	**/
	public final ArrayList tag(
		ArrayList phrase
	, DicCore core
	, TrieDictionary d
	, SegmentContext dawG) {
		buildLattice(phrase, core, d);
		return extractCandidates(core, d, decodeTags());
	}
	protected final void buildLattice(
		ArrayList phrase
	, DicCore core, TrieDictionary d) {
		int i,k,j;
		// 带分隔符的词被拆成两格,标记前半是否已经取出
		boolean firstHalfTaken = false;
		// k advances only once a whole token is used, so a split token takes two passes: first its
		// first character, then the rest. j stops at 1000 cells even if tokens remain.
		for(i = j = k = 0; k < phrase.size() && j < 1000; j++) { // 产生lattice
		if(!d.hasTag(((Token)phrase.get(k)).word
		, separator)) {
		words[j] = ((Token)phrase.get(k)).word;
		}
		else if(!firstHalfTaken) {
			words[j] = 
		((Token)phrase.get(k)).word.substring(0, 1);
			firstHalfTaken = true;
		}
		else {
			words[j] = 
			((Token)phrase.get(k)).word.substring(1);
			firstHalfTaken = false;
		}
		offsets[j+1] = offsets[j] + words[j].length();
		if(!firstHalfTaken)
			k++;
		}
		// Cell 0 and the last cell become sentinels, so words[0] and the last word never get
		// dictionary nodes; only cells 1 to j-2 are looked up.
		lattice = new ArrayList[j];
		lattice[0] = new ArrayList(1);
		LatticeNode fake = new LatticeNode();
		fake.tag = startTag;
		fake.cost = 0;
		lattice[0].add(fake);
		for(i=1; i < lattice.length-1; i++) { // 产生lattice
			lattice[i] = new ArrayList(1);
			TagList current;
			int tagCount = 1; 
			// Dictionary tags count one extra slot, and the same tagCount enters the tag-0 node
			// below. A word with 2 dictionary tags therefore uses log(score + 3) in each cost.
			if((current = d.getTags(words[i])) != null) {
				tagCount = current.size() + 1;            
				LatticeNode node; // 词典查询生成
				for(TagListNode cTag = current.getHead()
					; cTag != null; cTag = cTag.next) {
					node = new LatticeNode();
					node.tag = cTag.item.tag;
					node.cost = cTag.item.weight;
					node.cost = -Math.log(1+node.cost) 
						+ Math.log(model.lookupScore(cTag.item.tag)+tagCount);
					lattice[i].add(node);
				}
			}
			int freq;
			// Fallback nodes are added only when the core frequency is negative and the dictionary
			// gave no tags.
			if((freq = core.getFrequency(words[i]))>=0) {
				fake = new LatticeNode();
				fake.tag = 0;
				fake.cost = -Math.log(1+freq) 
					+ Math.log(model.lookupScore(0)+tagCount);
				lattice[i].add(fake);
			}
			// 处理新词成词
			else if(lattice[i].size() == 0) {
				addFallbackNodes(i);
			}
		}
		lattice[i] = new ArrayList(1);
		fake = new LatticeNode();
		fake.tag = 101;
		fake.cost = 0;
		lattice[i].add(fake);
	}
	// 词典中查不到的词,按长度和字符类型给出默认的候选标注
	protected final void addFallbackNodes(int index) {
		LatticeNode fake;
		fake = new LatticeNode();
		fake.tag = 0;
		// These costs are reciprocals of scaled tag scores, not negative logs. Words of two or
		// more characters add tags 11 to 13. Single characters add a second tag-0 node, tags 1 to
		// 4 when the character is Chinese or other, then 11 to 13. An empty word keeps only this
		// node.
		fake.cost = 1/(model.lookupScore(0)+1.0);
		lattice[index].add(fake);
		int wordLen = words[index].length();
		if(wordLen >= 2) {
			fake = new LatticeNode();
			fake.tag = 11;
			fake.cost = 1/(model.lookupScore(11)*8.0);
			lattice[index].add(fake);
			
			fake = new LatticeNode();
			fake.tag = 12;
			fake.cost = 1/(model.lookupScore(12)*8.0);
			lattice[index].add(fake);
			
			fake = new LatticeNode();
			fake.tag = 13;
			fake.cost = 1/(model.lookupScore(13)*8.0);
			lattice[index].add(fake);
			return;
		} 
		else if(wordLen == 1) {
			fake = new LatticeNode();
			fake.tag = 0;
			fake.cost = 1/(model.lookupScore(0)+1.0);
			lattice[index].add(fake);
			short type;
			if((type = CharTypes.charType(
				words[index].charAt(0))) == CharTypes.other || type == CharTypes.chinese) {
				fake = new LatticeNode();
				fake.tag = 1;
				fake.cost = 1/(model.lookupScore(1)+1.0);
				lattice[index].add(fake);
				fake = new LatticeNode();
				fake.tag = 2;
				fake.cost = 1/(model.lookupScore(2)+1.0);
				lattice[index].add(fake);
				fake = new LatticeNode();
				fake.tag = 3;
				fake.cost = 1/(model.lookupScore(3)+1.0);
				lattice[index].add(fake);
				fake = new LatticeNode();
				fake.tag = 4;
				fake.cost = 1/(model.lookupScore(4)+1.0);
				lattice[index].add(fake);
			}
			fake = new LatticeNode();
			fake.tag = 11;
			fake.cost = 1/(model.lookupScore(11)*8.0);
			lattice[index].add(fake);
			fake = new LatticeNode();
			fake.tag = 12;
			fake.cost = 1/(model.lookupScore(12)*8.0);
			lattice[index].add(fake);
			fake = new LatticeNode();
			fake.tag = 13;
			fake.cost = 1/(model.lookupScore(13)*8.0);
			lattice[index].add(fake);
		} 
	}
	protected final ArrayList extractCandidates(DicCore core
			, TrieDictionary d, short[] poses) {
		int i;
		ArrayList cand = new ArrayList();
		int wordstart = 0, wordend = 0;
		// The score starts at 1 and starts again at 1 for the next candidate.
		double score = 1;
		// The inner scans have no upper bound; they stop because the last cell holds tag 101.
		// Example: roles 1,1,1,3,3,0,101 from cell 1 add one point for the third 1 and one for the
		// second 3. That gives score 3 and a candidate over cells 1 to 5.
		for(i=1; i < poses.length; ) {
			if(poses[i] == 1) {
				wordstart =  i;
				for(wordend= i+1; poses[wordend] == 1; wordend++) {
					if(wordend > wordstart+1) score++;
				}
				for(      ; poses[wordend] == 2; wordend++);
				int partStart = wordend;
				for(      ; poses[wordend] == 3; wordend++) {
					if(wordend > partStart) score++;
				}
			}
			else if(poses[i] == 2) {
				score++;
				wordstart =  i;
				for(wordend= i+1; poses[wordend] == 2; wordend++);
				int partStart = wordend;
				for(      ; poses[wordend] == 3; wordend++) {
					if(wordend > partStart) score++;
				}
			}
			// 生成候选片段
			if(wordend > wordstart) {
				Candidate can = new Candidate();
				can.score = logLikelihood(wordstart
				, wordend-wordstart, d, poses) + Math.log(score);
				can.start = offsets[wordstart];
				can.end = offsets[wordend];
				cand.add(can);
				wordstart = wordend;
				score = 1;
			}
			if(i < wordend)
				i = wordend;
			else
				i++;
		}
		return cand;
	}
	/**
	* 回溯最优路径,得到各个格子的标注
	*/
	protected final short[ ] decodeTags() {
		// poses[0] stays 0 rather than the start tag, and extractCandidates begins at cell 1.
		// Backtracking starts from the end cell's single node and follows prev links down to cell
		// 1.
		short[] poses = new short[lattice.length];
		int i;
		relaxLattice();
		i = lattice.length-1;
		poses[ i] = ((LatticeNode)lattice[i].get(0)).tag;    
		LatticeNode nextFrom = ((LatticeNode)lattice[ i].get(0)).prev;
		i--;
		while(i > 0) {
			poses[i] = nextFrom.tag;
			nextFrom = nextFrom.prev;
			i--;
		}
		return poses;
	}
}
