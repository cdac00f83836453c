/*
 * Assigns part-of-speech tags to tokens in place with a Viterbi search. buildLattice gives each
 * token one cell after a start cell tagged 0. decodeTags relaxes the cells and backtracks from the
 * cheapest last node, and assignTags writes each decoded tag back to its token. lattice and
 * nodeCount hold one call's data, so buildLattice must run before decodeTags.
 */
package seg.tag;

import java.util.ArrayList;

import seg.segment.Token;
import seg.utility.DicCore;
import seg.utility.DictionaryLoader;
import seg.utility.TagList;
import seg.utility.TagListNode;

/**
* 用Viterbi算法给分词结果标注词性
*/

public final class ViterbiTagger{
	/**
	 * Decoder constructor
	 */
	public ViterbiTagger(DictionaryLoader m) { 
		model = m;
	}
	public DictionaryLoader model;
	/**
	 * The start sentinel uses tag 0, unlike ViterbiDecoder, whose startTag is 100.
	 */
	protected short startTag = 0;
	/**
	* 规划矩阵,每一格保存该位置的候选节点
	**/
	private ArrayList[] lattice;
	private int nodeCount;
	protected final void buildLattice(ArrayList tokens
	, DicCore core){
		lattice = new ArrayList[tokens.size()+1];
		int i = 1, k = 0;
		lattice[0] = new ArrayList(1);
		LatticeNode fake = new LatticeNode();
		fake.tag = startTag;
		fake.cost = 0;
		lattice[0].add(fake);
		for(k = 0; k < tokens.size(); k++){
			// A token with a positive tag is fixed: its cell holds only that tag.
			if(((Token)tokens.get(k)).tag > 0){
				lattice[i] = new ArrayList(1);
				LatticeNode node = new LatticeNode();
				// A zero prob would make -log infinite. It is replaced, and written back to the
				// token, so the cost stays finite, about 11.5 before the score term.
				if(((Token)tokens.get(k)).prob == 0){
					((Token)tokens.get(k)).prob = 0.00001;
				}
				node.tag = ((Token)tokens.get(k)).tag;
				node.cost =
					 -Math.log(((Token)tokens.get(k)).prob)
					+ Math.log(model.lookupScore(node.tag)+1.0); 
				// Clamped so a fixed tag never adds a negative cost to the path.
				if(node.cost < 0) node.cost = 0;
				lattice[i].add(node);
				i++;
				continue;
			}
			else{ // 词典查询生成
				lattice[i] = new ArrayList();
				// 标签列表里的候选标签
				if(((Token)tokens.get(k)).tag < 0){
					LatticeNode cNode = new LatticeNode();
					cNode.tag =(short)-(((Token)tokens.get(k)).tag);
					cNode.cost = ((Token)tokens.get(k)).prob;
					lattice[i].add(cNode);
				}
				// 开始从词典里查找候选语块
				TagList current;
				if((current = core.getTags(
				((Token)tokens.get(k)).word)) != null){
					// Unlike ViterbiDecoder, tagCount here is the list size with no extra slot.
					int tagCount = current.size();
					TagListNode cTag = current.getHead(); 
					while(cTag != null){
						LatticeNode node = new LatticeNode();
						node.tag = cTag.item.tag;
						node.cost = -Math.log(1+cTag.item.weight) 
							+ Math.log(model.lookupScore(cTag.item.tag) + tagCount);
						lattice[i].add(node);
						cTag = cTag.next; 
					}
				}
				// 不在词典中
				else if(lattice[i].size() == 0){
					LatticeNode node = new LatticeNode();
					node.tag = 0;
					node.cost = 0;
					lattice[i].add(node);
				}
			}
			i++;
		}        
		// There is no end sentinel; decoding starts from the cheapest node of the last token.
		nodeCount = i;
	}
	protected final void relaxLattice() {
		int i,k;
		double cost;
		double min;
		LatticeNode from = null;
		for(i=1; i < nodeCount; i++) { // 所有链接生成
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
	protected final short[] decodeTags() {
		// With no tokens nodeCount is 1, the backtrack loop never runs and assignTags writes
		// nothing.
		short[] poses = new short[nodeCount];
		int i;
		relaxLattice();
		i = nodeCount-1;
		LatticeNode last = (LatticeNode)lattice[i].get(0);
		for(int k=1; k < lattice[i].size(); k++)
			if(((LatticeNode)lattice[i].get(k)).cost < last.cost) last = (LatticeNode)lattice[i].get(k);
		poses[ i] = last.tag;    
		LatticeNode nextFrom = last.prev;
		i--;
		while(i > 0) {
			poses[i] = nextFrom.tag;
			nextFrom = nextFrom.prev;
			i--;
		}
		return poses;
	}
	/**
	 * 词性标注,把标注结果写回各个词
	 * @param tokens source text
	 */
	public final void assignTags(ArrayList tokens
	, DicCore core) {
		// Cell 0 is the start sentinel, so cell i maps to token i-1.
		buildLattice(tokens, core);
		short[] poses = decodeTags();
		for(int i=1; i < nodeCount; i++) {
			((Token)tokens.get(i-1)).tag = poses[i];
		}

	}
}
