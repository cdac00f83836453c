/*
 * Finds place names in a segmented sentence. A LatticeTagger built on the place-name context
 * dictionary proposes candidate character ranges. tag turns each range into a word range of the
 * segmented text, has the context score it, and adds a place-name span when the comparison allows.
 * The static suffix tables and suffixKind, used by splitSuffix, classify a word's ending by its
 * length.
 */
package seg.tag;

import java.util.ArrayList;

import seg.segment.ScoreBox;
import seg.segment.SegmentContext;
import seg.segment.SegmentedText;
import seg.utility.AvlStringSet;
import seg.utility.CharSet;
import seg.utility.CharTypes;
import seg.utility.DicCore;
import seg.utility.NsContextDictionary;
import seg.utility.NsDictionary;
import seg.utility.TrieDictionary;

/**
 * 地名的识别
*/
public final class PlaceNameTagger extends Tagger{
	// 词格标注器
	private LatticeTagger matcher;
	// 识别无名地名
	private short tagCode;

	/**
	 * 词典类型定义
	 */
	// 地名识别词典,包含ns词性
	public TrieDictionary lexicon = NsDictionary.getInstance();

	
	/**
	 * Every entry is two characters; suffixKind compares them only against a word's last two
	 * characters.
	 */
	public static String[] placeSuffixes = { "半岛", "草原", "大堤", "大坝", "大桥", "地区", "公国",
		"帝国", "王国", "联邦", "港口", "高原", "公路", "公园", "谷地", "广场", "国道", "海峡", "峡谷",
		"胡同", "机场", "码头", "煤矿", "牧场", "农场", "盆地", "平原", "丘陵", "群岛", "沙漠", "沙洲",
		"山脉", "山丘", "水库", "隧道", "特区", "铁路", "新村", "雪峰", "盐场", "盐湖", "渔场", "政府",
		"公司", "大楼", "大厦", "政协", "酒家", "中心", "商场", "宾馆"};
	
	// 后缀匹配字典
	public static final AvlStringSet placeSuffixMatcher = CharTypes.stringSetOf(placeSuffixes);
	/**
	 * Every entry is three characters, matched against a word's last three characters.
	 */
	public static String[] adminSuffixes = { "大公国", "直辖市", "自治区", "自治县", "自治州",
		"合众国", "酋长国", "教皇国", "苏丹国", "共和国" };
	
	public static final AvlStringSet adminSuffixMatcher = CharTypes.stringSetOf(adminSuffixes);

	/**
	 * 行政地名的可能字尾
	 */
	private static final CharSet endingChars = CharTypes.charSetOf("邦堡城池道堤店洞渡峰府港阁宫沟国海河湖江礁角街井郡坑矿里岭楼路门盟庙弄牌铺旗桥区渠泉山省市水塔台坛堂厅亭屯湾屋溪峡县乡巷洋窑屿园苑院镇州庵厂厅室局处会院店社队站行所校团科场司组矿庭点城库台办");

	// 默认构造函数
	public PlaceNameTagger(){
		matcher = new LatticeTagger(NsContextDictionary.getInstance());
		// Negative part-of-speech code that addSpanTag attaches to each place-name span this tagger
		// adds.
		tagCode = -28275; // 使用该词性也可以标注未识别地名
	}

	/**
	* 检查一个词的词尾是不是地名的后缀,
	* 返回3表示行政地名后缀,2表示双字后缀,1表示单字后缀,0表示不是
	**/
	public static final int suffixKind(String str){
		// The result equals the suffix length in characters, and each check leaves at least two
		// characters before the suffix, so strings shorter than three characters return 0.
		// Example: for 某某自治区, sNdx is 4 and the last three characters are in the admin set, so 3.
		int sNdx;
		if((sNdx = str.length()-1) < 2)
			return 0;
		if(sNdx > 3 && adminSuffixMatcher.contains(str.substring(sNdx - 2))){
			return 3;
		}
		if(sNdx > 2 && placeSuffixMatcher.contains(str.substring(sNdx - 1))){
			return 2;
		}
		if(endingChars.contains(str.charAt(sNdx))){
			return 1;
		}
		return 0;
	}

	/**
	* 把地名拆成名称和字尾两部分,返回为真表示字尾识别成功
	**/
	public final boolean splitSuffix(String str,StringBuffer pName
	, StringBuffer pNdx){
		int sNdx;
		if((sNdx = suffixKind(str))>0){
			// The suffix kind doubles as its length, so for 某某自治区 the cut falls at 5 - 3 = 2,
			// giving name 某某 and suffix 自治区; both buffers are appended to, not cleared.
			sNdx = str.length()-sNdx;
			pName.append(str.substring( 0,sNdx));
			pNdx.append(str.substring( sNdx));
			return true;
		}
		else
			return false;
	}

	// 识别分出的分词序列之中的地名
	public final boolean tag(ArrayList tokens
	, SegmentContext context
	, SegmentedText text
	, DicCore core){
		// 首先生成分词序列的词格
		ArrayList candidates = matcher.tag(tokens,core,lexicon,context);
		int NRootBgn, NRootEnd
		,NRootCharBgn
		,NRootCharEnd;
		Candidate it;
		NRootBgn = NRootEnd 
		= NRootCharBgn = NRootCharEnd = 0; 
		ScoreBox nScore = new ScoreBox();
		boolean result = false;
		// 开始标注识别地名的词群单位
		for(int k=0;k<candidates.size();k++){
			// NRootBgn and NRootCharBgn carry over between candidates and only move forward, so
			// candidates must come in increasing start order. Both ends move to the first word
			// boundary at or after the candidate's offsets. Example: pieces ab, c, de with a
			// candidate from 2 to 3 give word range 1 to 2, the piece c.
			it = (Candidate)candidates.get(k);
			// 首先移动词串以构造字串的开始下标
			for(; NRootBgn < text.size && NRootCharBgn < it.start
			; NRootBgn ++)
				NRootCharBgn += text.pieces[NRootBgn].length();
			NRootCharEnd = NRootCharBgn;
			NRootEnd = NRootBgn;
			// 然后移动词串以构造字串的结束下标
			for(; NRootEnd < text.size && NRootCharEnd < it.end
			; NRootEnd ++)
				NRootCharEnd += text.pieces[NRootEnd].length();
			// 然后对找到的可能的地名字符串进行识别
			if(NRootBgn < NRootEnd){
				// 得到读做地名的概率
				context.scoreSpan(NRootBgn,NRootEnd,null, nScore);
				// The span is added only when the candidate's score exceeds the score scoreSpan
				// gives the same word range; the candidate score is the one stored.
				if(nScore.score > it.score){
					// 标为地名词性
					context.addSpanTag(NRootBgn,NRootEnd,it.score
					,tagCode,placeTag, null, -1);
					result = true;
				}
			}
		}
		return result;
	}
	private static String placeTag = "未##地";
}
