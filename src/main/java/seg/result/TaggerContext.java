package seg.result;

import seg.segment.SegmentContext2;
import seg.tag.PersonNameDictTagger;
import seg.tag.PersonNameTagger;
import seg.tag.PlaceNameTagger;
import seg.tag.Tagger;
import seg.tag.TransliteratedNameTagger;
import seg.tag.ViterbiTagger;
import seg.utility.LexicalContextDictionary;

/**
 * One segmenter and tagger chain per thread, so their working state is never shared between
 * threads.
 */
public final class TaggerContext {

	// Segmentation engine
	public SegmentContext2 segmenter = new SegmentContext2();

	// * Main tree of tagging chain. Used to guess the most appropriate tags of
	// string
	public ViterbiTagger posTagger = new ViterbiTagger(LexicalContextDictionary.getInstance());

	// * Sub-tree of tagging chain. Used to split person names.
	public PersonNameDictTagger personNameDictTagger = new PersonNameDictTagger();

	// * Sub-tree of tagging chain.
	public Tagger personNameTagger = new PersonNameTagger();

	// * Sub-tree of tagging chain. Also used to split suffixes
	public PlaceNameTagger placeNameTagger = new PlaceNameTagger();

	// * Sub-tree of tagging chain.
	public Tagger transliteratedNameTagger = new TransliteratedNameTagger();

	// One instance per thread
	private static TaggerContextThreadLocal instances = new TaggerContextThreadLocal();

	/**
	 * Returns the instance of the current thread
	 * 
	 * @return instance of TaggerContext;
	 */
	public static final TaggerContext getInstance() {
		return (TaggerContext) instances.get();
	}

	TaggerContext() {
	}
}
