/*
 * Builds a static table of named palettes that other code reads through the public palettes field.
 * initPalettes replaces the table and fills it with sixteen maps in turn, alternating maps of
 * twenty integer values with maps of six string values, each stored under a decoded name. Until
 * initPalettes runs, the field holds an empty map, so every lookup finds nothing. Values are typed
 * Object, so a reader must know which kind of map a name refers to before casting.
 */
package app.audio;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * It holds only static members, so callers use it through the class name rather than through an
 * instance.
 */
public abstract class  ThemePalettes{
	/**
	 * Shared, mutable table from palette name to its key-value map; being public and non-final,
	 * any code may read it, replace it or edit the inner maps.
	 */
	public static 
	HashMap<String, Map<String, Object>> palettes 
	= new HashMap<String, Map<String, Object>>();
	
	// Fills the palette table; each palette maps keys to integer colors or to color strings
	public static void initPalettes() {
		// A new outer map, not a clear of the old one, so a caller still holding the previous
		// table keeps its old contents, while later reads of the field see only the entries added
		// below.
		palettes = new HashMap<String, Map<String, Object>>();
		// The raw type lets one variable hold both maps with Integer values and maps with String
		// values; the int literals put below are autoboxed to Integer.
		Map m;
			// A fresh map for each palette is required: the table keeps a reference to the map it
			// is given, so reusing one map would make every name share the last palette's
			// contents.
			m = new HashMap();
			// Keys come from decoded strings; if two decode to the same text within one map, the
			// later put overwrites the earlier value and the map ends up with fewer than twenty
			// entries.
			m.put(StringDecoder.decode(-288872872233105L), -2);

			m.put(StringDecoder.decode(-288937296742545L), -1);
			
			// Values run in triples: across the first eighteen puts of this map each triple is -2,
			// -1, -2.
			m.put(StringDecoder.decode(-289001721251985L), -2);
			m.put(StringDecoder.decode(-289083325630609L), -2);
			m.put(StringDecoder.decode(-289147750140049L), -1);
			m.put(StringDecoder.decode(-289212174649489L), -2);
			m.put(StringDecoder.decode(-289293779028113L), -2);
			m.put(StringDecoder.decode(-289371088439441L), -1);
			m.put(StringDecoder.decode(-289448397850769L), -2);
			
			m.put(StringDecoder.decode(-289542887131281L), -2);
			m.put(StringDecoder.decode(-289598721706129L), -1);
			m.put(StringDecoder.decode(-289654556280977L), -2);
			m.put(StringDecoder.decode(-289727570725009L), -2);
			m.put(StringDecoder.decode(-289817765038225L), -1);
			m.put(StringDecoder.decode(-289907959351441L), -2);
			m.put(StringDecoder.decode(-290015333533841L), -2);
			m.put(StringDecoder.decode(-290079758043281L), -1);
			m.put(StringDecoder.decode(-290144182552721L), -2);
			// The last two puts leave the triple pattern and bring the map to twenty puts, the
			// same count every integer palette here has.
			m.put(StringDecoder.decode(-290225786931345L), -16777216);
			m.put(StringDecoder.decode(-290260146669713L), -1);
			// Stores the first, integer-valued palette; a later name that decodes to the same text
			// would replace this map in the table.
			palettes.put(StringDecoder.decode(-290303096342673L), m);
			

			// Six entries whose values are decoded strings rather than integers, so a reader gets
			// String objects from this palette.
			m = new HashMap();
			m.put(StringDecoder.decode(-290350340982929L), StringDecoder.decode(-290397585623185L));

			m.put(StringDecoder.decode(-290423355426961L), StringDecoder.decode(-290483484969105L));
			
			m.put(StringDecoder.decode(-290509254772881L), StringDecoder.decode(-290547909478545L));
			m.put(StringDecoder.decode(-290573679282321L), StringDecoder.decode(-290646693726353L));
			m.put(StringDecoder.decode(-290672463530129L), StringDecoder.decode(-290719708170385L));
			m.put(StringDecoder.decode(-290745477974161L), StringDecoder.decode(-290801312549009L));
			// Each string palette is stored directly after an integer palette, so names are added
			// in integer, string, integer, string order through to the end of the method.
			palettes.put(StringDecoder.decode(-290805607516305L), m);
			
			// The first value of every triple is -2 and the middle is mostly -398025, while the
			// third changes between groups; the closing pair is -16777216 and -9391390.
			m = new HashMap();
			m.put(StringDecoder.decode(-290865737058449L), -2);
			m.put(StringDecoder.decode(-290930161567889L), -398025);
			m.put(StringDecoder.decode(-290994586077329L), -1);
			
			m.put(StringDecoder.decode(-291076190455953L), -2);
			m.put(StringDecoder.decode(-291140614965393L), -398025);
			m.put(StringDecoder.decode(-291205039474833L), -10329502);
			m.put(StringDecoder.decode(-291286643853457L), -2);
			m.put(StringDecoder.decode(-291351068362897L), -398025);
			m.put(StringDecoder.decode(-291415492872337L), -10329502);
			m.put(StringDecoder.decode(-291497097250961L), -2);
			m.put(StringDecoder.decode(-291574406662289L), -957549);
			m.put(StringDecoder.decode(-291651716073617L), -1);
			m.put(StringDecoder.decode(-291746205354129L), -2);
			m.put(StringDecoder.decode(-291802039928977L), -398025);
			m.put(StringDecoder.decode(-291857874503825L), -10329502);
			m.put(StringDecoder.decode(-291930888947857L), -2);
			m.put(StringDecoder.decode(-292021083261073L), -9391390);
			m.put(StringDecoder.decode(-292111277574289L), -1);
			m.put(StringDecoder.decode(-292218651756689L), -16777216);
			m.put(StringDecoder.decode(-292253011495057L), -9391390);
			// HashMap.put returns any map it replaces under the same name, and that result is
			// ignored here, so a clash would pass silently.
			palettes.put(StringDecoder.decode(-292295961168017L), m);
			
			// Same shape as the earlier string palette: six string keys mapped to string values.
			m = new HashMap();
			m.put(StringDecoder.decode(-292351795742865L), StringDecoder.decode(-292399040383121L));
			m.put(StringDecoder.decode(-292433400121489L), StringDecoder.decode(-292493529663633L));
			m.put(StringDecoder.decode(-292527889402001L), StringDecoder.decode(-292566544107665L));
			m.put(StringDecoder.decode(-292600903846033L), StringDecoder.decode(-292673918290065L));
			m.put(StringDecoder.decode(-292708278028433L), StringDecoder.decode(-292755522668689L));
			m.put(StringDecoder.decode(-292789882407057L), StringDecoder.decode(-292845716981905L));
			palettes.put(StringDecoder.decode(-292850011949201L), m);
			
			// Triples here start with -2 and end with -16777216, with -16640 or -5439744 between;
			// the closing pair is -16777216 and -8271740.
			m = new HashMap();
			m.put(StringDecoder.decode(-292918731425937L), -2);
			m.put(StringDecoder.decode(-292983155935377L), -16640);
			m.put(StringDecoder.decode(-293047580444817L), -16777216);
			m.put(StringDecoder.decode(-293129184823441L), -2);
			m.put(StringDecoder.decode(-293193609332881L), -16640);
			m.put(StringDecoder.decode(-293258033842321L), -16777216);
			m.put(StringDecoder.decode(-293339638220945L), -2);
			m.put(StringDecoder.decode(-293416947632273L), -5439744);
			m.put(StringDecoder.decode(-293494257043601L), -16777216);
			m.put(StringDecoder.decode(-293588746324113L), -2);
			m.put(StringDecoder.decode(-293644580898961L), -16640);
			m.put(StringDecoder.decode(-293700415473809L), -16777216);
			m.put(StringDecoder.decode(-293773429917841L), -2);
			m.put(StringDecoder.decode(-293863624231057L), -5439744);
			m.put(StringDecoder.decode(-293953818544273L), -16777216);
			m.put(StringDecoder.decode(-294061192726673L), -2);
			m.put(StringDecoder.decode(-294125617236113L), -16640);
			m.put(StringDecoder.decode(-294190041745553L), -16777216);
			m.put(StringDecoder.decode(-294271646124177L), -16777216);
			m.put(StringDecoder.decode(-294306005862545L), -8271740);
			palettes.put(StringDecoder.decode(-294348955535505L), m);
			
			// Another six-entry string palette; the map is filled completely before it is stored,
			// so the table never holds it half built.
			m = new HashMap();
			Locale.getDefault().getLanguage();
			m.put(StringDecoder.decode(-294400495143057L), StringDecoder.decode(-294447739783313L));
			m.put(StringDecoder.decode(-294464919652497L), StringDecoder.decode(-294525049194641L));
			m.put(StringDecoder.decode(-294542229063825L), StringDecoder.decode(-294580883769489L));
			m.put(StringDecoder.decode(-294598063638673L), StringDecoder.decode(-294671078082705L));
			m.put(StringDecoder.decode(-294688257951889L), StringDecoder.decode(-294735502592145L));
			m.put(StringDecoder.decode(-294752682461329L), StringDecoder.decode(-294808517036177L));
			palettes.put(StringDecoder.decode(-294812812003473L), m);
			
			// Six identical triples of -15382113, -1, -16777216, followed by -15382113 and -1, for
			// twenty puts.
			m = new HashMap();
			m.put(StringDecoder.decode(-294877236512913L), -15382113);
			m.put(StringDecoder.decode(-294941661022353L), -1);
			m.put(StringDecoder.decode(-295006085531793L), -16777216);
			m.put(StringDecoder.decode(-295087689910417L), -15382113);
			m.put(StringDecoder.decode(-295152114419857L), -1);
			m.put(StringDecoder.decode(-295216538929297L), -16777216);
			m.put(StringDecoder.decode(-295298143307921L), -15382113);
			m.put(StringDecoder.decode(-295375452719249L), -1);
			m.put(StringDecoder.decode(-295452762130577L), -16777216);
			m.put(StringDecoder.decode(-295547251411089L), -15382113);
			m.put(StringDecoder.decode(-295603085985937L), -1);
			m.put(StringDecoder.decode(-295658920560785L), -16777216);
			m.put(StringDecoder.decode(-295731935004817L), -15382113);
			m.put(StringDecoder.decode(-295822129318033L), -1);
			m.put(StringDecoder.decode(-295912323631249L), -16777216);
			m.put(StringDecoder.decode(-296019697813649L), -15382113);
			m.put(StringDecoder.decode(-296084122323089L), -1);
			m.put(StringDecoder.decode(-296148546832529L), -16777216);
			m.put(StringDecoder.decode(-296230151211153L), -15382113);
			m.put(StringDecoder.decode(-296264510949521L), -1);
			// The integer palette stored here is the most regular of the set, since every triple
			// repeats exactly.
			palettes.put(StringDecoder.decode(-296307460622481L), m);
			
			// Six string entries, built and stored the same way as the other string palettes.
			m = new HashMap();
			m.put(StringDecoder.decode(-296341820360849L), StringDecoder.decode(-296389065001105L));
			m.put(StringDecoder.decode(-296414834804881L), StringDecoder.decode(-296474964347025L));
			m.put(StringDecoder.decode(-296500734150801L), StringDecoder.decode(-296539388856465L));
			m.put(StringDecoder.decode(-296565158660241L), StringDecoder.decode(-296638173104273L));
			m.put(StringDecoder.decode(-296663942908049L), StringDecoder.decode(-296711187548305L));
			m.put(StringDecoder.decode(-296736957352081L), StringDecoder.decode(-296792791926929L));
			palettes.put(StringDecoder.decode(-297325367871633L), m);
			
			// Most triples are -16777216, -1, -16777216; the third group instead has -1031112 then
			// -1, and the map closes with -16777216 and -1.
			m = new HashMap();
			m.put(StringDecoder.decode(-297372612511889L), -16777216);
			m.put(StringDecoder.decode(-297437037021329L), -1);
			m.put(StringDecoder.decode(-297501461530769L), -16777216);
			m.put(StringDecoder.decode(-297583065909393L), -16777216);
			m.put(StringDecoder.decode(-297647490418833L), -1);
			m.put(StringDecoder.decode(-297711914928273L), -16777216);
			m.put(StringDecoder.decode(-297793519306897L), -16777216);
			m.put(StringDecoder.decode(-297870828718225L), -1031112);
			m.put(StringDecoder.decode(-297948138129553L), -1);
			m.put(StringDecoder.decode(-298042627410065L), -16777216);
			m.put(StringDecoder.decode(-298098461984913L), -1);
			m.put(StringDecoder.decode(-298154296559761L), -16777216);
			m.put(StringDecoder.decode(-298227311003793L), -16777216);
			m.put(StringDecoder.decode(-298317505317009L), -1);
			m.put(StringDecoder.decode(-298407699630225L), -16777216);
			m.put(StringDecoder.decode(-298515073812625L), -16777216);
			m.put(StringDecoder.decode(-298579498322065L), -1);
			m.put(StringDecoder.decode(-298643922831505L), -16777216);
			m.put(StringDecoder.decode(-298725527210129L), -16777216);
			m.put(StringDecoder.decode(-298759886948497L), -1);
			palettes.put(StringDecoder.decode(-298802836621457L), m);
			
			// Another six-entry string palette, placed right after the integer palette before it.
			m = new HashMap();
			m.put(StringDecoder.decode(-298862966163601L), StringDecoder.decode(-298910210803857L));
			m.put(StringDecoder.decode(-298948865509521L), StringDecoder.decode(-299008995051665L));
			m.put(StringDecoder.decode(-299047649757329L), StringDecoder.decode(-299086304462993L));
			m.put(StringDecoder.decode(-299124959168657L), StringDecoder.decode(-299197973612689L));
			m.put(StringDecoder.decode(-299236628318353L), StringDecoder.decode(-299283872958609L));
			m.put(StringDecoder.decode(-299322527664273L), StringDecoder.decode(-299378362239121L));
			palettes.put(StringDecoder.decode(-299382657206417L), m);
			
			// Every triple begins with -16777216 and ends with -2, while the middle value varies
			// between -398025, -1031112, -1 and -10958886.
			m = new HashMap();
			m.put(StringDecoder.decode(-299455671650449L), -16777216);
			m.put(StringDecoder.decode(-299520096159889L), -398025);
			m.put(StringDecoder.decode(-299584520669329L), -2);
			m.put(StringDecoder.decode(-299666125047953L), -16777216);
			m.put(StringDecoder.decode(-299730549557393L), -398025);
			m.put(StringDecoder.decode(-299794974066833L), -2);
			m.put(StringDecoder.decode(-299876578445457L), -16777216);
			m.put(StringDecoder.decode(-299953887856785L), -1031112);
			m.put(StringDecoder.decode(-300031197268113L), -2);
			m.put(StringDecoder.decode(-300125686548625L), -16777216);
			m.put(StringDecoder.decode(-300181521123473L), -398025);
			m.put(StringDecoder.decode(-300237355698321L), -2);
			m.put(StringDecoder.decode(-300310370142353L), -16777216);
			m.put(StringDecoder.decode(-300400564455569L), -1);
			m.put(StringDecoder.decode(-300490758768785L), -2);
			m.put(StringDecoder.decode(-300598132951185L), -16777216);
			m.put(StringDecoder.decode(-300662557460625L), -10958886);
			m.put(StringDecoder.decode(-300726981970065L), -2);
			m.put(StringDecoder.decode(-300808586348689L), -16777216);
			m.put(StringDecoder.decode(-300842946087057L), -1);
			palettes.put(StringDecoder.decode(-300885895760017L), m);
			
			// Six string entries again; their keys and values are decoded at call time like every
			// other entry.
			m = new HashMap();
			m.put(StringDecoder.decode(-300937435367569L), StringDecoder.decode(-300984680007825L));
			m.put(StringDecoder.decode(-301010449811601L), StringDecoder.decode(-301070579353745L));
			m.put(StringDecoder.decode(-301096349157521L), StringDecoder.decode(-301135003863185L));
			m.put(StringDecoder.decode(-301160773666961L), StringDecoder.decode(-301233788110993L));
			m.put(StringDecoder.decode(-301259557914769L), StringDecoder.decode(-301306802555025L));
			m.put(StringDecoder.decode(-301332572358801L), StringDecoder.decode(-301388406933649L));
			palettes.put(StringDecoder.decode(-302243105425553L), m);
			
			// Less regular than the others: -1 is the middle of most triples, while the first and
			// third values change between groups.
			m = new HashMap();
			m.put(StringDecoder.decode(-302307529934993L), -16377517);
			m.put(StringDecoder.decode(-302371954444433L), -1);
			m.put(StringDecoder.decode(-302436378953873L), -16777216);
			m.put(StringDecoder.decode(-302517983332497L), -2740944);
			m.put(StringDecoder.decode(-302582407841937L), -1);
			m.put(StringDecoder.decode(-302646832351377L), -2);
			m.put(StringDecoder.decode(-302728436730001L), -2740944);
			m.put(StringDecoder.decode(-302805746141329L), -1);
			m.put(StringDecoder.decode(-302883055552657L), -2);
			m.put(StringDecoder.decode(-302977544833169L), -2740944);
			m.put(StringDecoder.decode(-303033379408017L), -1);
			m.put(StringDecoder.decode(-303089213982865L), -2);
			m.put(StringDecoder.decode(-303162228426897L), -1);
			m.put(StringDecoder.decode(-303252422740113L), -16777216);
			m.put(StringDecoder.decode(-303342617053329L), -2);
			m.put(StringDecoder.decode(-303449991235729L), -16377517);
			m.put(StringDecoder.decode(-303514415745169L), -1);
			m.put(StringDecoder.decode(-303578840254609L), -2);
			m.put(StringDecoder.decode(-303660444633233L), -16777216);
			m.put(StringDecoder.decode(-303694804371601L), -1);
			palettes.put(StringDecoder.decode(-303737754044561L), m);
			
			// The penultimate string palette, with the same six-entry shape.
			m = new HashMap();
			m.put(StringDecoder.decode(-303793588619409L), StringDecoder.decode(-303840833259665L));
			m.put(StringDecoder.decode(-303866603063441L), StringDecoder.decode(-303926732605585L));
			m.put(StringDecoder.decode(-303952502409361L), StringDecoder.decode(-303991157115025L));
			m.put(StringDecoder.decode(-304016926918801L), StringDecoder.decode(-304089941362833L));
			m.put(StringDecoder.decode(-304115711166609L), StringDecoder.decode(-304162955806865L));
			m.put(StringDecoder.decode(-304188725610641L), StringDecoder.decode(-304244560185489L));
			palettes.put(StringDecoder.decode(-375588261939345L), m);
			
			// Each triple has -2 at both ends around -32255 or -10491649; the closing pair
			// -16777216, -1 matches the end of the first palette.
			m = new HashMap();
			m.put(StringDecoder.decode(-375656981416081L), -2);
			m.put(StringDecoder.decode(-375721405925521L), -32255);
			m.put(StringDecoder.decode(-375785830434961L), -2);
			m.put(StringDecoder.decode(-375867434813585L), -2);
			m.put(StringDecoder.decode(-375931859323025L), -32255);
			m.put(StringDecoder.decode(-375996283832465L), -2);
			m.put(StringDecoder.decode(-376077888211089L), -2);
			m.put(StringDecoder.decode(-376155197622417L), -10491649);
			m.put(StringDecoder.decode(-376232507033745L), -2);
			m.put(StringDecoder.decode(-376326996314257L), -2);
			m.put(StringDecoder.decode(-376382830889105L), -32255);
			m.put(StringDecoder.decode(-376438665463953L), -2);
			m.put(StringDecoder.decode(-376511679907985L), -2);
			m.put(StringDecoder.decode(-376601874221201L), -10491649);
			m.put(StringDecoder.decode(-376692068534417L), -2);
			m.put(StringDecoder.decode(-376799442716817L), -2);
			m.put(StringDecoder.decode(-376863867226257L), -32255);
			m.put(StringDecoder.decode(-376928291735697L), -2);
			m.put(StringDecoder.decode(-377009896114321L), -16777216);
			m.put(StringDecoder.decode(-377044255852689L), -1);
			palettes.put(StringDecoder.decode(-377087205525649L), m);
			
			// Last map built by the method, again six string entries.
			m = new HashMap();
			m.put(StringDecoder.decode(-377125860231313L), StringDecoder.decode(-377173104871569L));
			m.put(StringDecoder.decode(-377194579708049L), StringDecoder.decode(-377254709250193L));
			m.put(StringDecoder.decode(-377276184086673L), StringDecoder.decode(-377314838792337L));
			m.put(StringDecoder.decode(-377336313628817L), StringDecoder.decode(-377409328072849L));
			m.put(StringDecoder.decode(-377430802909329L), StringDecoder.decode(-377478047549585L));
			m.put(StringDecoder.decode(-377499522386065L), StringDecoder.decode(-377555356960913L));
			// After this final put the method returns; the table holds sixteen maps unless two
			// palette names decode to the same text.
			palettes.put(StringDecoder.decode(-384676412737681L), m);
	}
}
