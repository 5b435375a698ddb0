/*
 * Translates between Java charset names and IANA registry names for XML and MIME use, using two
 * hand-filled static tables built once at class load: a map from historical Java names to IANA
 * names, and a set of names accepted as already IANA. toIANAEncoding checks the set first, then
 * the map, then asks the runtime for the canonical Java name through aliasName and looks that up
 * in the map. getWriterEncodingFor goes the other way, turning an IANA name into a Java writer
 * encoding, and sends Shift_JIS to a variant chosen once from the file.encoding property. Nothing
 * in the class writes to the tables after their static blocks. A main method and two public
 * helpers print Java source lines for these tables from an IANA registry text file and from
 * getIana2javaMap.
 */
package com.zenlatix.ds.common.fw.xml;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Utility holder whose fields and methods are all static; the private constructor below keeps it
 * from being instantiated.
 */
public class IANACharacterEncoding {

	/**
	 * This Map contains the mapping of Java encoding names to IANA encoding names.
	 */
	private static final Map java2ianaTable;
	static {
		// Raw HashMap whose keys are historical Java names such as "UTF8" and "Cp1252", the same
		// form aliasName returns, so toIANAEncoding can feed a resolved name straight back into
		// this map; lookups are case-sensitive.
		java2ianaTable = new HashMap();
		// Values are returned exactly as written, with no case normalization, so a request for
		// "ISO8859_15_FDIS" yields the lowercase "iso-8859-15".
		java2ianaTable.put("ISO8859_15_FDIS", "iso-8859-15");
		java2ianaTable.put("ISO2022JP", "ISO-2022-JP");
		java2ianaTable.put("ISO8859_9", "iso-ir-148");
		java2ianaTable.put("ISO8859_5", "iso_8859-5:1988");
		java2ianaTable.put("ASCII", "ASCII");
		java2ianaTable.put("Cp970", "IBM970");
		java2ianaTable.put("Cp037", "IBM037");
		java2ianaTable.put("Cp964", "IBM964");
		java2ianaTable.put("Cp875", "IBM875");
		java2ianaTable.put("Cp874", "IBM874");
		java2ianaTable.put("Cp871", "IBM871");
		java2ianaTable.put("Cp870", "IBM870");
		java2ianaTable.put("Cp1258", "windows-1258");
		java2ianaTable.put("Cp1124", "IBM1124");
		java2ianaTable.put("Big5", "Big5");
		java2ianaTable.put("Cp1257", "windows-1257");
		java2ianaTable.put("Cp1123", "IBM1123");
		java2ianaTable.put("Cp1256", "windows-1256");
		java2ianaTable.put("Cp1122", "IBM1122");
		java2ianaTable.put("Cp950", "IBM950");
		java2ianaTable.put("Cp1255", "windows-1255");
		java2ianaTable.put("Cp869", "IBM869");
		java2ianaTable.put("Cp1254", "windows-1254");
		java2ianaTable.put("Cp868", "IBM868");
		java2ianaTable.put("Cp1253", "windows-1253");
		java2ianaTable.put("Cp1252", "windows-1252");
		java2ianaTable.put("Cp866", "IBM866");
		java2ianaTable.put("Cp1251", "windows-1251");
		java2ianaTable.put("Cp865", "IBM865");
		java2ianaTable.put("Cp1250", "windows-1250");
		java2ianaTable.put("Cp864", "IBM864");
		// The byte-order-specific Java names map to UTF-16BE and UTF-16LE, while the "UTF16" key
		// further down maps to the plain UTF-16 name.
		java2ianaTable.put("UnicodeBigUnmarked", "UTF-16BE");
		java2ianaTable.put("Cp863", "IBM863");
		java2ianaTable.put("Cp862", "IBM862");
		java2ianaTable.put("Cp861", "IBM861");
		java2ianaTable.put("Cp860", "IBM860");
		java2ianaTable.put("Cp775", "IBM775");
		java2ianaTable.put("Cp949", "IBM949");
		java2ianaTable.put("Cp948", "IBM948");
		java2ianaTable.put("Cp943", "IBM943");
		java2ianaTable.put("Cp942", "IBM942");
		java2ianaTable.put("Cp1112", "IBM1112");
		java2ianaTable.put("Cp857", "IBM857");
		java2ianaTable.put("Cp856", "IBM856");
		java2ianaTable.put("Cp855", "IBM855");
		java2ianaTable.put("Cp1026", "IBM1026");
		java2ianaTable.put("Cp1025", "IBM1025");
		java2ianaTable.put("Cp852", "IBM852");
		java2ianaTable.put("Cp850", "IBM850");
		java2ianaTable.put("Cp939", "IBM939");
		java2ianaTable.put("Cp937", "IBM937");
		java2ianaTable.put("Cp935", "IBM935");
		java2ianaTable.put("Cp933", "IBM933");
		java2ianaTable.put("Cp930", "IBM930");
		java2ianaTable.put("EUC_KR", "EUC-KR");
		java2ianaTable.put("Cp922", "IBM922");
		java2ianaTable.put("Cp921", "IBM921");
		java2ianaTable.put("Cp838", "IBM838");
		java2ianaTable.put("EUC_JP", "EUC-JP");
		java2ianaTable.put("Cp1006", "IBM1006");
		java2ianaTable.put("Cp918", "IBM918");
		java2ianaTable.put("EUC_CN", "GB2312");
		java2ianaTable.put("Cp737", "IBM737");
		java2ianaTable.put("Cp297", "IBM297");
		java2ianaTable.put("UnicodeLittleUnmarked", "UTF-16LE");
		java2ianaTable.put("Cp285", "IBM285");
		java2ianaTable.put("Cp284", "IBM284");
		java2ianaTable.put("Cp1383", "IBM1383");
		java2ianaTable.put("Cp1381", "IBM1381");
		java2ianaTable.put("Cp280", "IBM280");
		java2ianaTable.put("TIS620", "TIS-620");
		// The table is many-to-one: "MS932", "SJIS", "Cp942C" and "Cp943C" all map to "Shift_JIS",
		// so it cannot be inverted without dropping keys, and getIana2javaMap keeps its own
		// separate entries.
		java2ianaTable.put("MS932", "Shift_JIS");
		java2ianaTable.put("Cp278", "IBM278");
		java2ianaTable.put("UTF16", "UTF-16");
		java2ianaTable.put("Cp277", "IBM277");
		java2ianaTable.put("Cp273", "IBM273");
		java2ianaTable.put("Big5_HKSCS", "Big5-HKSCS");
		java2ianaTable.put("KOI8_R", "KOI8-R");
		java2ianaTable.put("Cp437", "IBM437");
		java2ianaTable.put("ISO8859_8", "ISO_8859-8");
		java2ianaTable.put("ISO8859_7", "ISO_8859-7");
		java2ianaTable.put("ISO8859_6", "ISO_8859-6");
		java2ianaTable.put("ISO8859_4", "ISO_8859-4");
		java2ianaTable.put("ISO8859_3", "ISO_8859-3");
		java2ianaTable.put("ISO8859_2", "ISO_8859-2");
		java2ianaTable.put("ISO8859_1", "ISO_8859-1");
		java2ianaTable.put("Cp1098", "IBM1098");
		java2ianaTable.put("Cp1097", "IBM1097");
		java2ianaTable.put("Cp424", "IBM424");
		java2ianaTable.put("Cp420", "IBM420");
		java2ianaTable.put("UTF8", "UTF-8");
		java2ianaTable.put("Johab", "KSC_5601");
		java2ianaTable.put("Cp500", "IBM500");
		// Shares "EUC-JP" with the EUC_JP key above, so either Java name gives the same IANA
		// result.
		java2ianaTable.put("EUC_JP_LINUX", "EUC-JP");
		java2ianaTable.put("SJIS", "Shift_JIS");
		java2ianaTable.put("MS874", "windows-874");
		java2ianaTable.put("MS949", "KS_C_5601-1987");
		java2ianaTable.put("Cp942C", "Shift_JIS");
		java2ianaTable.put("Cp943C", "Shift_JIS");
		// Shares "IBM949" with the Cp949 key, another case where two Java names give one IANA
		// name.
		java2ianaTable.put("Cp949C", "IBM949");
	}

	/**
	 * This Set contains the list of valid IANA encoding names.
	 */
	private static final Set ianaSet = new HashSet();
	static {
		// Membership here alone decides that toIANAEncoding returns a name unchanged. The set is
		// case-sensitive, so "UTF-8" is found directly but "utf-8" misses and falls through to the
		// alias lookup.
		ianaSet.add("ANSI_X3.4-1968");
		ianaSet.add("iso-ir-6");
		ianaSet.add("ANSI_X3.4-1986");
		ianaSet.add("ISO_646.irv:1991");
		ianaSet.add("ASCII");
		ianaSet.add("ISO646-US");
		ianaSet.add("US-ASCII");
		ianaSet.add("us");
		ianaSet.add("IBM367");
		ianaSet.add("cp367");
		ianaSet.add("csASCII");
		ianaSet.add("ISO-10646-UTF-1");
		ianaSet.add("csISO10646UTF1");
		ianaSet.add("ISO_646.basic:1983");
		ianaSet.add("ref");
		ianaSet.add("csISO646basic1983");
		ianaSet.add("INVARIANT");
		ianaSet.add("csINVARIANT");
		ianaSet.add("ISO_646.irv:1983");
		ianaSet.add("iso-ir-2");
		ianaSet.add("irv");
		ianaSet.add("csISO2IntlRefVersion");
		ianaSet.add("BS_4730");
		ianaSet.add("iso-ir-4");
		ianaSet.add("ISO646-GB");
		ianaSet.add("gb");
		ianaSet.add("uk");
		ianaSet.add("csISO4UnitedKingdom");
		ianaSet.add("NATS-SEFI");
		ianaSet.add("iso-ir-8-1");
		ianaSet.add("csNATSSEFI");
		ianaSet.add("NATS-SEFI-ADD");
		ianaSet.add("iso-ir-8-2");
		ianaSet.add("csNATSSEFIADD");
		ianaSet.add("NATS-DANO");
		ianaSet.add("iso-ir-9-1");
		ianaSet.add("csNATSDANO");
		ianaSet.add("NATS-DANO-ADD");
		ianaSet.add("iso-ir-9-2");
		ianaSet.add("csNATSDANOADD");
		ianaSet.add("SEN_850200_B");
		ianaSet.add("iso-ir-10");
		ianaSet.add("FI");
		ianaSet.add("ISO646-FI");
		ianaSet.add("ISO646-SE");
		ianaSet.add("se");
		ianaSet.add("csISO10Swedish");
		ianaSet.add("SEN_850200_C");
		ianaSet.add("iso-ir-11");
		ianaSet.add("ISO646-SE2");
		ianaSet.add("se2");
		ianaSet.add("csISO11SwedishForNames");
		ianaSet.add("KS_C_5601-1987");
		ianaSet.add("iso-ir-149");
		ianaSet.add("KS_C_5601-1989");
		ianaSet.add("KSC_5601");
		ianaSet.add("korean");
		ianaSet.add("csKSC56011987");
		ianaSet.add("ISO-2022-KR");
		ianaSet.add("csISO2022KR");
		ianaSet.add("EUC-KR");
		ianaSet.add("csEUCKR");
		ianaSet.add("ISO-2022-JP");
		ianaSet.add("csISO2022JP");
		ianaSet.add("ISO-2022-JP-2");
		ianaSet.add("csISO2022JP2");
		ianaSet.add("ISO-2022-CN");
		ianaSet.add("ISO-2022-CN-EXT");
		ianaSet.add("JIS_C6220-1969-jp");
		ianaSet.add("JIS_C6220-1969");
		ianaSet.add("iso-ir-13");
		ianaSet.add("katakana");
		ianaSet.add("x0201-7");
		ianaSet.add("csISO13JISC6220jp");
		ianaSet.add("JIS_C6220-1969-ro");
		ianaSet.add("iso-ir-14");
		ianaSet.add("jp");
		ianaSet.add("ISO646-JP");
		ianaSet.add("csISO14JISC6220ro");
		ianaSet.add("IT");
		ianaSet.add("iso-ir-15");
		ianaSet.add("ISO646-IT");
		ianaSet.add("csISO15Italian");
		ianaSet.add("PT");
		ianaSet.add("iso-ir-16");
		ianaSet.add("ISO646-PT");
		ianaSet.add("csISO16Portuguese");
		ianaSet.add("ES");
		ianaSet.add("iso-ir-17");
		ianaSet.add("ISO646-ES");
		ianaSet.add("csISO17Spanish");
		ianaSet.add("greek7-old");
		ianaSet.add("iso-ir-18");
		ianaSet.add("csISO18Greek7Old");
		ianaSet.add("latin-greek");
		ianaSet.add("iso-ir-19");
		ianaSet.add("csISO19LatinGreek");
		ianaSet.add("DIN_66003");
		ianaSet.add("iso-ir-21");
		ianaSet.add("de");
		ianaSet.add("ISO646-DE");
		ianaSet.add("csISO21German");
		ianaSet.add("NF_Z_62-010_(1973)");
		ianaSet.add("iso-ir-25");
		ianaSet.add("ISO646-FR1");
		ianaSet.add("csISO25French");
		ianaSet.add("Latin-greek-1");
		ianaSet.add("iso-ir-27");
		ianaSet.add("csISO27LatinGreek1");
		ianaSet.add("ISO_5427");
		ianaSet.add("iso-ir-37");
		ianaSet.add("csISO5427Cyrillic");
		ianaSet.add("JIS_C6226-1978");
		ianaSet.add("iso-ir-42");
		ianaSet.add("csISO42JISC62261978");
		ianaSet.add("BS_viewdata");
		ianaSet.add("iso-ir-47");
		ianaSet.add("csISO47BSViewdata");
		ianaSet.add("INIS");
		ianaSet.add("iso-ir-49");
		ianaSet.add("csISO49INIS");
		ianaSet.add("INIS-8");
		ianaSet.add("iso-ir-50");
		ianaSet.add("csISO50INIS8");
		ianaSet.add("INIS-cyrillic");
		ianaSet.add("iso-ir-51");
		ianaSet.add("csISO51INISCyrillic");
		ianaSet.add("ISO_5427:1981");
		ianaSet.add("iso-ir-54");
		ianaSet.add("ISO5427Cyrillic1981");
		ianaSet.add("ISO_5428:1980");
		ianaSet.add("iso-ir-55");
		ianaSet.add("csISO5428Greek");
		ianaSet.add("GB_1988-80");
		ianaSet.add("iso-ir-57");
		ianaSet.add("cn");
		ianaSet.add("ISO646-CN");
		ianaSet.add("csISO57GB1988");
		ianaSet.add("GB_2312-80");
		ianaSet.add("iso-ir-58");
		ianaSet.add("chinese");
		ianaSet.add("csISO58GB231280");
		ianaSet.add("NS_4551-1");
		ianaSet.add("iso-ir-60");
		ianaSet.add("ISO646-NO");
		ianaSet.add("no");
		ianaSet.add("csISO60DanishNorwegian");
		ianaSet.add("csISO60Norwegian1");
		ianaSet.add("NS_4551-2");
		ianaSet.add("ISO646-NO2");
		ianaSet.add("iso-ir-61");
		ianaSet.add("no2");
		ianaSet.add("csISO61Norwegian2");
		ianaSet.add("NF_Z_62-010");
		ianaSet.add("iso-ir-69");
		ianaSet.add("ISO646-FR");
		ianaSet.add("fr");
		ianaSet.add("csISO69French");
		ianaSet.add("videotex-suppl");
		ianaSet.add("iso-ir-70");
		ianaSet.add("csISO70VideotexSupp1");
		ianaSet.add("PT2");
		ianaSet.add("iso-ir-84");
		ianaSet.add("ISO646-PT2");
		ianaSet.add("csISO84Portuguese2");
		ianaSet.add("ES2");
		ianaSet.add("iso-ir-85");
		ianaSet.add("ISO646-ES2");
		ianaSet.add("csISO85Spanish2");
		ianaSet.add("MSZ_7795.3");
		ianaSet.add("iso-ir-86");
		ianaSet.add("ISO646-HU");
		ianaSet.add("hu");
		ianaSet.add("csISO86Hungarian");
		ianaSet.add("JIS_C6226-1983");
		ianaSet.add("iso-ir-87");
		ianaSet.add("x0208");
		ianaSet.add("JIS_X0208-1983");
		ianaSet.add("csISO87JISX0208");
		ianaSet.add("greek7");
		ianaSet.add("iso-ir-88");
		ianaSet.add("csISO88Greek7");
		ianaSet.add("ASMO_449");
		ianaSet.add("ISO_9036");
		ianaSet.add("arabic7");
		ianaSet.add("iso-ir-89");
		ianaSet.add("csISO89ASMO449");
		ianaSet.add("iso-ir-90");
		ianaSet.add("csISO90");
		ianaSet.add("JIS_C6229-1984-a");
		ianaSet.add("iso-ir-91");
		ianaSet.add("jp-ocr-a");
		ianaSet.add("csISO91JISC62291984a");
		ianaSet.add("JIS_C6229-1984-b");
		ianaSet.add("iso-ir-92");
		ianaSet.add("ISO646-JP-OCR-B");
		ianaSet.add("jp-ocr-b");
		ianaSet.add("csISO92JISC62991984b");
		ianaSet.add("JIS_C6229-1984-b-add");
		ianaSet.add("iso-ir-93");
		ianaSet.add("jp-ocr-b-add");
		ianaSet.add("csISO93JIS62291984badd");
		ianaSet.add("JIS_C6229-1984-hand");
		ianaSet.add("iso-ir-94");
		ianaSet.add("jp-ocr-hand");
		ianaSet.add("csISO94JIS62291984hand");
		ianaSet.add("JIS_C6229-1984-hand-add");
		ianaSet.add("iso-ir-95");
		ianaSet.add("jp-ocr-hand-add");
		ianaSet.add("csISO95JIS62291984handadd");
		ianaSet.add("JIS_C6229-1984-kana");
		ianaSet.add("iso-ir-96");
		ianaSet.add("csISO96JISC62291984kana");
		ianaSet.add("ISO_2033-1983");
		ianaSet.add("iso-ir-98");
		ianaSet.add("e13b");
		ianaSet.add("csISO2033");
		ianaSet.add("ANSI_X3.110-1983");
		ianaSet.add("iso-ir-99");
		ianaSet.add("CSA_T500-1983");
		ianaSet.add("NAPLPS");
		ianaSet.add("csISO99NAPLPS");
		ianaSet.add("ISO_8859-1:1987");
		ianaSet.add("iso-ir-100");
		ianaSet.add("ISO_8859-1");
		ianaSet.add("ISO-8859-1");
		ianaSet.add("latin1");
		ianaSet.add("l1");
		ianaSet.add("IBM819");
		ianaSet.add("CP819");
		ianaSet.add("csISOLatin1");
		ianaSet.add("ISO_8859-2:1987");
		ianaSet.add("iso-ir-101");
		ianaSet.add("ISO_8859-2");
		ianaSet.add("ISO-8859-2");
		ianaSet.add("latin2");
		ianaSet.add("l2");
		ianaSet.add("csISOLatin2");
		ianaSet.add("T.61-7bit");
		ianaSet.add("iso-ir-102");
		ianaSet.add("csISO102T617bit");
		ianaSet.add("T.61-8bit");
		ianaSet.add("T.61");
		ianaSet.add("iso-ir-103");
		ianaSet.add("csISO103T618bit");
		ianaSet.add("ISO_8859-3:1988");
		ianaSet.add("iso-ir-109");
		ianaSet.add("ISO_8859-3");
		ianaSet.add("ISO-8859-3");
		ianaSet.add("latin3");
		ianaSet.add("l3");
		ianaSet.add("csISOLatin3");
		ianaSet.add("ISO_8859-4:1988");
		ianaSet.add("iso-ir-110");
		ianaSet.add("ISO_8859-4");
		ianaSet.add("ISO-8859-4");
		ianaSet.add("latin4");
		ianaSet.add("l4");
		ianaSet.add("csISOLatin4");
		ianaSet.add("ECMA-cyrillic");
		ianaSet.add("iso-ir-111");
		ianaSet.add("csISO111ECMACyrillic");
		ianaSet.add("CSA_Z243.4-1985-1");
		ianaSet.add("iso-ir-121");
		ianaSet.add("ISO646-CA");
		ianaSet.add("csa7-1");
		ianaSet.add("ca");
		ianaSet.add("csISO121Canadian1");
		ianaSet.add("CSA_Z243.4-1985-2");
		ianaSet.add("iso-ir-122");
		ianaSet.add("ISO646-CA2");
		ianaSet.add("csa7-2");
		ianaSet.add("csISO122Canadian2");
		ianaSet.add("CSA_Z243.4-1985-gr");
		ianaSet.add("iso-ir-123");
		ianaSet.add("csISO123CSAZ24341985gr");
		ianaSet.add("ISO_8859-6:1987");
		ianaSet.add("iso-ir-127");
		ianaSet.add("ISO_8859-6");
		ianaSet.add("ISO-8859-6");
		ianaSet.add("ECMA-114");
		ianaSet.add("ASMO-708");
		ianaSet.add("arabic");
		ianaSet.add("csISOLatinArabic");
		ianaSet.add("ISO_8859-6-E");
		ianaSet.add("csISO88596E");
		ianaSet.add("ISO-8859-6-E");
		ianaSet.add("ISO_8859-6-I");
		ianaSet.add("csISO88596I");
		ianaSet.add("ISO-8859-6-I");
		ianaSet.add("ISO_8859-7:1987");
		ianaSet.add("iso-ir-126");
		ianaSet.add("ISO_8859-7");
		ianaSet.add("ISO-8859-7");
		ianaSet.add("ELOT_928");
		ianaSet.add("ECMA-118");
		ianaSet.add("greek");
		ianaSet.add("greek8");
		ianaSet.add("csISOLatinGreek");
		ianaSet.add("T.101-G2");
		ianaSet.add("iso-ir-128");
		ianaSet.add("csISO128T101G2");
		ianaSet.add("ISO_8859-8:1988");
		ianaSet.add("iso-ir-138");
		ianaSet.add("ISO_8859-8");
		ianaSet.add("ISO-8859-8");
		ianaSet.add("hebrew");
		ianaSet.add("csISOLatinHebrew");
		ianaSet.add("ISO_8859-8-E");
		ianaSet.add("csISO88598E");
		ianaSet.add("ISO-8859-8-E");
		ianaSet.add("ISO_8859-8-I");
		ianaSet.add("csISO88598I");
		ianaSet.add("ISO-8859-8-I");
		ianaSet.add("CSN_369103");
		ianaSet.add("iso-ir-139");
		ianaSet.add("csISO139CSN369103");
		ianaSet.add("JUS_I.B1.002");
		ianaSet.add("iso-ir-141");
		ianaSet.add("ISO646-YU");
		ianaSet.add("js");
		ianaSet.add("yu");
		ianaSet.add("csISO141JUSIB1002");
		ianaSet.add("ISO_6937-2-add");
		ianaSet.add("iso-ir-142");
		ianaSet.add("csISOTextComm");
		ianaSet.add("IEC_P27-1");
		ianaSet.add("iso-ir-143");
		ianaSet.add("csISO143IECP271");
		ianaSet.add("ISO_8859-5:1988");
		ianaSet.add("iso-ir-144");
		ianaSet.add("ISO_8859-5");
		ianaSet.add("ISO-8859-5");
		ianaSet.add("cyrillic");
		ianaSet.add("csISOLatinCyrillic");
		ianaSet.add("JUS_I.B1.003-serb");
		ianaSet.add("iso-ir-146");
		ianaSet.add("serbian");
		ianaSet.add("csISO146Serbian");
		ianaSet.add("JUS_I.B1.003-mac");
		ianaSet.add("macedonian");
		ianaSet.add("iso-ir-147");
		ianaSet.add("csISO147Macedonian");
		ianaSet.add("ISO_8859-9:1989");
		ianaSet.add("iso-ir-148");
		ianaSet.add("ISO_8859-9");
		ianaSet.add("ISO-8859-9");
		ianaSet.add("latin5");
		ianaSet.add("l5");
		ianaSet.add("csISOLatin5");
		ianaSet.add("greek-ccitt");
		ianaSet.add("iso-ir-150");
		ianaSet.add("csISO150");
		ianaSet.add("csISO150GreekCCITT");
		ianaSet.add("NC_NC00-10:81");
		ianaSet.add("cuba");
		ianaSet.add("iso-ir-151");
		ianaSet.add("ISO646-CU");
		ianaSet.add("csISO151Cuba");
		ianaSet.add("ISO_6937-2-25");
		ianaSet.add("iso-ir-152");
		ianaSet.add("csISO6937Add");
		ianaSet.add("GOST_19768-74");
		ianaSet.add("ST_SEV_358-88");
		ianaSet.add("iso-ir-153");
		ianaSet.add("csISO153GOST1976874");
		ianaSet.add("ISO_8859-supp");
		ianaSet.add("iso-ir-154");
		ianaSet.add("latin1-2-5");
		ianaSet.add("csISO8859Supp");
		ianaSet.add("ISO_10367-box");
		ianaSet.add("iso-ir-155");
		ianaSet.add("csISO10367Box");
		ianaSet.add("ISO-8859-10");
		ianaSet.add("iso-ir-157");
		ianaSet.add("l6");
		ianaSet.add("ISO_8859-10:1992");
		ianaSet.add("csISOLatin6");
		ianaSet.add("latin6");
		ianaSet.add("latin-lap");
		ianaSet.add("lap");
		ianaSet.add("iso-ir-158");
		ianaSet.add("csISO158Lap");
		ianaSet.add("JIS_X0212-1990");
		ianaSet.add("x0212");
		ianaSet.add("iso-ir-159");
		ianaSet.add("csISO159JISX02121990");
		ianaSet.add("DS_2089");
		ianaSet.add("DS2089");
		ianaSet.add("ISO646-DK");
		ianaSet.add("dk");
		ianaSet.add("csISO646Danish");
		ianaSet.add("us-dk");
		ianaSet.add("csUSDK");
		ianaSet.add("dk-us");
		ianaSet.add("csDKUS");
		ianaSet.add("JIS_X0201");
		ianaSet.add("X0201");
		ianaSet.add("csHalfWidthKatakana");
		ianaSet.add("KSC5636");
		ianaSet.add("ISO646-KR");
		ianaSet.add("csKSC5636");
		ianaSet.add("ISO-10646-UCS-2");
		ianaSet.add("csUnicode");
		ianaSet.add("ISO-10646-UCS-4");
		ianaSet.add("csUCS4");
		ianaSet.add("DEC-MCS");
		ianaSet.add("dec");
		ianaSet.add("csDECMCS");
		ianaSet.add("hp-roman8");
		ianaSet.add("roman8");
		ianaSet.add("r8");
		ianaSet.add("csHPRoman8");
		ianaSet.add("macintosh");
		ianaSet.add("mac");
		ianaSet.add("csMacintosh");
		ianaSet.add("IBM037");
		ianaSet.add("cp037");
		ianaSet.add("ebcdic-cp-us");
		ianaSet.add("ebcdic-cp-ca");
		ianaSet.add("ebcdic-cp-wt");
		ianaSet.add("ebcdic-cp-nl");
		ianaSet.add("csIBM037");
		ianaSet.add("IBM038");
		ianaSet.add("EBCDIC-INT");
		ianaSet.add("cp038");
		ianaSet.add("csIBM038");
		ianaSet.add("IBM273");
		ianaSet.add("CP273");
		ianaSet.add("csIBM273");
		ianaSet.add("IBM274");
		ianaSet.add("EBCDIC-BE");
		ianaSet.add("CP274");
		ianaSet.add("csIBM274");
		ianaSet.add("IBM275");
		ianaSet.add("EBCDIC-BR");
		ianaSet.add("cp275");
		ianaSet.add("csIBM275");
		ianaSet.add("IBM277");
		ianaSet.add("EBCDIC-CP-DK");
		ianaSet.add("EBCDIC-CP-NO");
		ianaSet.add("csIBM277");
		ianaSet.add("IBM278");
		ianaSet.add("CP278");
		ianaSet.add("ebcdic-cp-fi");
		ianaSet.add("ebcdic-cp-se");
		ianaSet.add("csIBM278");
		ianaSet.add("IBM280");
		ianaSet.add("CP280");
		ianaSet.add("ebcdic-cp-it");
		ianaSet.add("csIBM280");
		ianaSet.add("IBM281");
		ianaSet.add("EBCDIC-JP-E");
		ianaSet.add("cp281");
		ianaSet.add("csIBM281");
		ianaSet.add("IBM284");
		ianaSet.add("CP284");
		ianaSet.add("ebcdic-cp-es");
		ianaSet.add("csIBM284");
		ianaSet.add("IBM285");
		ianaSet.add("CP285");
		ianaSet.add("ebcdic-cp-gb");
		ianaSet.add("csIBM285");
		ianaSet.add("IBM290");
		ianaSet.add("cp290");
		ianaSet.add("EBCDIC-JP-kana");
		ianaSet.add("csIBM290");
		ianaSet.add("IBM297");
		ianaSet.add("cp297");
		ianaSet.add("ebcdic-cp-fr");
		ianaSet.add("csIBM297");
		ianaSet.add("IBM420");
		ianaSet.add("cp420");
		ianaSet.add("ebcdic-cp-ar1");
		ianaSet.add("csIBM420");
		ianaSet.add("IBM423");
		ianaSet.add("cp423");
		ianaSet.add("ebcdic-cp-gr");
		ianaSet.add("csIBM423");
		ianaSet.add("IBM424");
		ianaSet.add("cp424");
		ianaSet.add("ebcdic-cp-he");
		ianaSet.add("csIBM424");
		ianaSet.add("IBM437");
		// Lowercase code page forms such as "cp437" are members, but the table key "Cp437" is not,
		// so toIANAEncoding returns "cp437" as given while turning "Cp437" into "IBM437".
		ianaSet.add("cp437");
		ianaSet.add("437");
		ianaSet.add("csPC8CodePage437");
		ianaSet.add("IBM500");
		ianaSet.add("CP500");
		ianaSet.add("ebcdic-cp-be");
		ianaSet.add("ebcdic-cp-ch");
		ianaSet.add("csIBM500");
		ianaSet.add("IBM775");
		ianaSet.add("cp775");
		ianaSet.add("csPC775Baltic");
		ianaSet.add("IBM850");
		ianaSet.add("cp850");
		ianaSet.add("850");
		ianaSet.add("csPC850Multilingual");
		ianaSet.add("IBM851");
		ianaSet.add("cp851");
		ianaSet.add("851");
		ianaSet.add("csIBM851");
		ianaSet.add("IBM852");
		ianaSet.add("cp852");
		ianaSet.add("852");
		ianaSet.add("csPCp852");
		ianaSet.add("IBM855");
		ianaSet.add("cp855");
		ianaSet.add("855");
		ianaSet.add("csIBM855");
		ianaSet.add("IBM857");
		ianaSet.add("cp857");
		ianaSet.add("857");
		ianaSet.add("csIBM857");
		ianaSet.add("IBM860");
		ianaSet.add("cp860");
		ianaSet.add("860");
		ianaSet.add("csIBM860");
		ianaSet.add("IBM861");
		ianaSet.add("cp861");
		ianaSet.add("861");
		ianaSet.add("cp-is");
		ianaSet.add("csIBM861");
		ianaSet.add("IBM862");
		ianaSet.add("cp862");
		ianaSet.add("862");
		ianaSet.add("csPC862LatinHebrew");
		ianaSet.add("IBM863");
		ianaSet.add("cp863");
		ianaSet.add("863");
		ianaSet.add("csIBM863");
		ianaSet.add("IBM864");
		ianaSet.add("cp864");
		ianaSet.add("csIBM864");
		ianaSet.add("IBM865");
		ianaSet.add("cp865");
		ianaSet.add("865");
		ianaSet.add("csIBM865");
		ianaSet.add("IBM866");
		ianaSet.add("cp866");
		ianaSet.add("866");
		ianaSet.add("csIBM866");
		ianaSet.add("IBM868");
		ianaSet.add("CP868");
		ianaSet.add("cp-ar");
		ianaSet.add("csIBM868");
		ianaSet.add("IBM869");
		ianaSet.add("cp869");
		ianaSet.add("869");
		ianaSet.add("cp-gr");
		ianaSet.add("csIBM869");
		ianaSet.add("IBM870");
		ianaSet.add("CP870");
		ianaSet.add("ebcdic-cp-roece");
		ianaSet.add("ebcdic-cp-yu");
		ianaSet.add("csIBM870");
		ianaSet.add("IBM871");
		ianaSet.add("CP871");
		ianaSet.add("ebcdic-cp-is");
		ianaSet.add("csIBM871");
		ianaSet.add("IBM880");
		ianaSet.add("cp880");
		ianaSet.add("EBCDIC-Cyrillic");
		ianaSet.add("csIBM880");
		ianaSet.add("IBM891");
		ianaSet.add("cp891");
		ianaSet.add("csIBM891");
		ianaSet.add("IBM903");
		ianaSet.add("cp903");
		ianaSet.add("csIBM903");
		ianaSet.add("IBM904");
		ianaSet.add("cp904");
		ianaSet.add("904");
		ianaSet.add("csIBBM904");
		ianaSet.add("IBM905");
		ianaSet.add("CP905");
		ianaSet.add("ebcdic-cp-tr");
		ianaSet.add("csIBM905");
		ianaSet.add("IBM918");
		ianaSet.add("CP918");
		ianaSet.add("ebcdic-cp-ar2");
		ianaSet.add("csIBM918");
		ianaSet.add("IBM1026");
		ianaSet.add("CP1026");
		ianaSet.add("csIBM1026");
		ianaSet.add("EBCDIC-AT-DE");
		ianaSet.add("csIBMEBCDICATDE");
		ianaSet.add("EBCDIC-AT-DE-A");
		ianaSet.add("csEBCDICATDEA");
		ianaSet.add("EBCDIC-CA-FR");
		ianaSet.add("csEBCDICCAFR");
		ianaSet.add("EBCDIC-DK-NO");
		ianaSet.add("csEBCDICDKNO");
		ianaSet.add("EBCDIC-DK-NO-A");
		ianaSet.add("csEBCDICDKNOA");
		ianaSet.add("EBCDIC-FI-SE");
		ianaSet.add("csEBCDICFISE");
		ianaSet.add("EBCDIC-FI-SE-A");
		ianaSet.add("csEBCDICFISEA");
		ianaSet.add("EBCDIC-FR");
		ianaSet.add("csEBCDICFR");
		ianaSet.add("EBCDIC-IT");
		ianaSet.add("csEBCDICIT");
		ianaSet.add("EBCDIC-PT");
		ianaSet.add("csEBCDICPT");
		ianaSet.add("EBCDIC-ES");
		ianaSet.add("csEBCDICES");
		ianaSet.add("EBCDIC-ES-A");
		ianaSet.add("csEBCDICESA");
		ianaSet.add("EBCDIC-ES-S");
		ianaSet.add("csEBCDICESS");
		ianaSet.add("EBCDIC-UK");
		ianaSet.add("csEBCDICUK");
		ianaSet.add("EBCDIC-US");
		ianaSet.add("csEBCDICUS");
		ianaSet.add("UNKNOWN-8BIT");
		ianaSet.add("csUnknown8BiT");
		ianaSet.add("MNEMONIC");
		ianaSet.add("csMnemonic");
		ianaSet.add("MNEM");
		ianaSet.add("csMnem");
		ianaSet.add("VISCII");
		ianaSet.add("csVISCII");
		ianaSet.add("VIQR");
		ianaSet.add("csVIQR");
		ianaSet.add("KOI8-R");
		ianaSet.add("csKOI8R");
		ianaSet.add("KOI8-U");
		ianaSet.add("IBM00858");
		ianaSet.add("CCSID00858");
		ianaSet.add("CP00858");
		ianaSet.add("PC-Multilingual-850+euro");
		ianaSet.add("IBM00924");
		ianaSet.add("CCSID00924");
		ianaSet.add("CP00924");
		ianaSet.add("ebcdic-Latin9--euro");
		ianaSet.add("IBM01140");
		ianaSet.add("CCSID01140");
		ianaSet.add("CP01140");
		ianaSet.add("ebcdic-us-37+euro");
		ianaSet.add("IBM01141");
		ianaSet.add("CCSID01141");
		ianaSet.add("CP01141");
		ianaSet.add("ebcdic-de-273+euro");
		ianaSet.add("IBM01142");
		ianaSet.add("CCSID01142");
		ianaSet.add("CP01142");
		ianaSet.add("ebcdic-dk-277+euro");
		ianaSet.add("ebcdic-no-277+euro");
		ianaSet.add("IBM01143");
		ianaSet.add("CCSID01143");
		ianaSet.add("CP01143");
		ianaSet.add("ebcdic-fi-278+euro");
		ianaSet.add("ebcdic-se-278+euro");
		ianaSet.add("IBM01144");
		ianaSet.add("CCSID01144");
		ianaSet.add("CP01144");
		ianaSet.add("ebcdic-it-280+euro");
		ianaSet.add("IBM01145");
		ianaSet.add("CCSID01145");
		ianaSet.add("CP01145");
		ianaSet.add("ebcdic-es-284+euro");
		ianaSet.add("IBM01146");
		ianaSet.add("CCSID01146");
		ianaSet.add("CP01146");
		ianaSet.add("ebcdic-gb-285+euro");
		ianaSet.add("IBM01147");
		ianaSet.add("CCSID01147");
		ianaSet.add("CP01147");
		ianaSet.add("ebcdic-fr-297+euro");
		ianaSet.add("IBM01148");
		ianaSet.add("CCSID01148");
		ianaSet.add("CP01148");
		ianaSet.add("ebcdic-international-500+euro");
		ianaSet.add("IBM01149");
		ianaSet.add("CCSID01149");
		ianaSet.add("CP01149");
		ianaSet.add("ebcdic-is-871+euro");
		ianaSet.add("Big5-HKSCS");
		// "None" is added several times in this block; a HashSet keeps a single copy, so the
		// repeats change nothing and getIANAEncodings lists it once.
		ianaSet.add("None");
		ianaSet.add("UNICODE-1-1");
		ianaSet.add("csUnicode11");
		ianaSet.add("SCSU");
		ianaSet.add("None");
		ianaSet.add("UTF-7");
		ianaSet.add("None");
		ianaSet.add("UTF-16BE");
		ianaSet.add("None");
		ianaSet.add("UTF-16LE");
		ianaSet.add("None");
		ianaSet.add("UTF-16");
		ianaSet.add("None");
		ianaSet.add("UNICODE-1-1-UTF-7");
		ianaSet.add("csUnicode11UTF7");
		ianaSet.add("UTF-8");
		ianaSet.add("None");
		ianaSet.add("ISO-8859-13");
		ianaSet.add("None");
		ianaSet.add("ISO-8859-14");
		ianaSet.add("iso-ir-199");
		ianaSet.add("ISO_8859-14:1998");
		ianaSet.add("ISO_8859-14");
		ianaSet.add("latin8");
		ianaSet.add("iso-celtic");
		ianaSet.add("l8");
		ianaSet.add("ISO-8859-15");
		ianaSet.add("ISO_8859-15");
		ianaSet.add("ISO-8859-16");
		ianaSet.add("");
		ianaSet.add("JIS_Encoding");
		ianaSet.add("csJISEncoding");
		// This exact string is the one getWriterEncodingFor sends to SJIS_NAME instead of
		// resolving it through the runtime.
		ianaSet.add("Shift_JIS");
		ianaSet.add("MS_Kanji");
		ianaSet.add("csShiftJIS");
		ianaSet.add("Extended_UNIX_Code_Packed_Format_for_Japanese");
		ianaSet.add("csEUCPkdFmtJapanese");
		ianaSet.add("EUC-JP");
		ianaSet.add("Extended_UNIX_Code_Fixed_Width_for_Japanese");
		ianaSet.add("csEUCFixWidJapanese");
		ianaSet.add("ISO-10646-UCS-Basic");
		ianaSet.add("csUnicodeASCII");
		ianaSet.add("ISO-10646-Unicode-Latin1");
		ianaSet.add("csUnicodeLatin1");
		ianaSet.add("ISO-10646");
		ianaSet.add("ISO-10646-J-1");
		ianaSet.add("ISO-Unicode-IBM-1261");
		ianaSet.add("csUnicodeIBM1261");
		ianaSet.add("ISO-Unicode-IBM-1268");
		ianaSet.add("csUnidoceIBM1268");
		ianaSet.add("ISO-Unicode-IBM-1276");
		ianaSet.add("csUnicodeIBM1276");
		ianaSet.add("ISO-Unicode-IBM-1264");
		ianaSet.add("csUnicodeIBM1264");
		ianaSet.add("ISO-Unicode-IBM-1265");
		ianaSet.add("csUnicodeIBM1265");
		ianaSet.add("ISO-8859-1-Windows-3.0-Latin-1");
		ianaSet.add("csWindows30Latin1");
		ianaSet.add("ISO-8859-1-Windows-3.1-Latin-1");
		ianaSet.add("csWindows31Latin1");
		ianaSet.add("ISO-8859-2-Windows-Latin-2");
		ianaSet.add("csWindows31Latin2");
		ianaSet.add("ISO-8859-9-Windows-Latin-5");
		ianaSet.add("csWindows31Latin5");
		ianaSet.add("Adobe-Standard-Encoding");
		ianaSet.add("csAdobeStandardEncoding");
		ianaSet.add("Ventura-US");
		ianaSet.add("csVenturaUS");
		ianaSet.add("Ventura-International");
		ianaSet.add("csVenturaInternational");
		ianaSet.add("PC8-Danish-Norwegian");
		ianaSet.add("csPC8DanishNorwegian");
		ianaSet.add("PC8-Turkish");
		ianaSet.add("csPC8Turkish");
		ianaSet.add("IBM-Symbols");
		ianaSet.add("csIBMSymbols");
		ianaSet.add("IBM-Thai");
		ianaSet.add("csIBMThai");
		ianaSet.add("HP-Legal");
		ianaSet.add("csHPLegal");
		ianaSet.add("HP-Pi-font");
		ianaSet.add("csHPPiFont");
		ianaSet.add("HP-Math8");
		ianaSet.add("csHPMath8");
		ianaSet.add("Adobe-Symbol-Encoding");
		ianaSet.add("csHPPSMath");
		ianaSet.add("HP-DeskTop");
		ianaSet.add("csHPDesktop");
		ianaSet.add("Ventura-Math");
		ianaSet.add("csVenturaMath");
		ianaSet.add("Microsoft-Publishing");
		ianaSet.add("csMicrosoftPublishing");
		// Because "Windows-31J" is a member, toIANAEncoding returns it unchanged, even though the
		// Java name "MS932" maps to "Shift_JIS" through the table.
		ianaSet.add("Windows-31J");
		ianaSet.add("csWindows31J");
		ianaSet.add("GB2312");
		ianaSet.add("csGB2312");
		ianaSet.add("Big5");
		ianaSet.add("csBig5");
		ianaSet.add("windows-1250");
		ianaSet.add("None");
		ianaSet.add("windows-1251");
		ianaSet.add("None");
		ianaSet.add("windows-1252");
		ianaSet.add("None");
		ianaSet.add("windows-1253");
		ianaSet.add("None");
		ianaSet.add("windows-1254");
		ianaSet.add("None");
		ianaSet.add("windows-1255");
		ianaSet.add("None");
		ianaSet.add("windows-1256");
		ianaSet.add("None");
		ianaSet.add("windows-1257");
		ianaSet.add("None");
		ianaSet.add("windows-1258");
		ianaSet.add("None");
		ianaSet.add("TIS-620");
		ianaSet.add("HZ-GB-2312");
	}

	/**
	 * Computed once during class initialization, after both tables' static blocks, because static
	 * initializers run in textual order. getWriterEncodingFor returns this cached value, so later
	 * changes to file.encoding do not reach it, unlike direct calls to getSJISName, which read the
	 * property each time.
	 */
	private static final String SJIS_NAME = getSJISName();

	/**
	 * Returns "MS932" if the "file.encoding" Java system property is, or is an alias of,
	 * MS932; otherwise, or if the property is null or cannot be resolved, returns "SJIS".
	 */
	public static final String getSJISName() {
		// In every failure case the method falls back to "SJIS" instead of failing class
		// initialization.
		try {
			// Under a security manager this call may throw SecurityException; the catch at the end
			// turns that into the "SJIS" fallback.
			String fileEncoding = System.getProperty("file.encoding");
			if (fileEncoding == null) {
				// With no property there is nothing to compare, so the non-MS932 default is used.
				return "SJIS";
			}

			// An exact match returns at once, without building a reader in aliasName.
			if (fileEncoding.equals("MS932")) {
				return fileEncoding;
			} else {
				// Resolves aliases through the runtime: "windows-31j" yields "MS932" and is
				// accepted, while "UTF-8" yields "UTF8" and leads to "SJIS".
				fileEncoding = aliasName(fileEncoding);
				// aliasName returns null for names the runtime does not know, so the null test
				// must come before equals.
				if (fileEncoding != null && fileEncoding.equals("MS932")) {
					return fileEncoding;
				} else {
					return "SJIS";
				}
			}
		} catch (Throwable t) {
			// Catching Throwable covers any failure in the property read or in aliasName, so this
			// method cannot throw and computing SJIS_NAME cannot fail here.
			return "SJIS";
		}
	}

	/**
	 * Returns array of official standard IANA encodings for XML and MIME
	 * 
	 * @return the IANA encodings in String[].
	 */
	public static final String[] getIANAEncodings() {
		// Passing a zero-length array makes toArray allocate a new String[] of the set's size.
		// Each call returns a fresh array in unspecified HashSet iteration order, so callers can
		// change it without affecting ianaSet.
		return (String[]) ianaSet.toArray(new String[0]);
	}

	/**
	 * Returns IANA encoding name for specified Java name. For example, <pre> String
	 * javaName = "8859_1"; String ianaName = IANACharacterEncoding.toIANAEncoding(
	 * javaName ); // ianaName is now set to "ISO_8859-1" </pre>
	 * 
	 * @param javaName
	 *            the name of Java encoding
	 * @return the IANA encoding name
	 * @throws UnsupportedEncodingException
	 *             if there is no IANA name specified for the given Java name.
	 */
	public static final String toIANAEncoding(final String javaName) throws UnsupportedEncodingException {
		// Null is rejected with IllegalArgumentException, not the declared
		// UnsupportedEncodingException, so a caller that catches only the latter will see it
		// propagate.
		if (javaName == null) {
			throw new IllegalArgumentException("Encoding cannot be null.");
		} else if (ianaSet.contains(javaName)) {
			return javaName; // javaName is an IANA name originally
		}

		// Second step, a direct table hit for names already in historical Java form: "Cp037" gives
		// "IBM037". The cast is needed because the map is raw.
		String ianaName = (String) java2ianaTable.get(javaName);
		if (ianaName != null) {
			return ianaName;
		}

		// Last resort: the runtime canonicalizes the name, so aliases the table lacks still
		// resolve. For example, "utf-8" is neither in the set nor a key; aliasName gives "UTF8",
		// and the second lookup returns "UTF-8".
		String javaName2 = aliasName(javaName);
		if (javaName2 == null) {
			// Null means the runtime has no charset for this name at all.
			throw new UnsupportedEncodingException(javaName); // Unknown Java name
		}

		// Same table as the first lookup, now keyed by the runtime's canonical form instead of the
		// caller's spelling.
		ianaName = (String) java2ianaTable.get(javaName2);
		if (ianaName == null) {
			// Reached when the runtime knows the charset but the table has no IANA name for its
			// canonical form; the message shows both the given name and the form that was
			// searched.
			throw new UnsupportedEncodingException(javaName + " (as " + javaName2 + ")"); // Unknown IANA name
		}

		return ianaName;
	}

	/**
	 * Returns a Writer encoding for java.io.OutputStreamWriter objects based on an IANA
	 * encoding name.
	 * 
	 * @param ianaName
	 *            the IANA name for the encoding
	 * @return the encoding name for Java encoding
	 */
	public static final String getWriterEncodingFor(final String ianaName) {
		// Same null rule as toIANAEncoding, raised before any lookup.
		if (ianaName == null) {
			throw new IllegalArgumentException("Encoding cannot be null.");
		} else if (ianaName.equals("Shift_JIS")) { // use the platform's SJIS variant
			// Only the exact string "Shift_JIS" is diverted here. Other Shift_JIS aliases in
			// ianaSet, such as "MS_Kanji", go through aliasName and get whatever name the runtime
			// reports.
			return SJIS_NAME;
		} else {
			// Returns a Java name, e.g. "windows-1252" gives "Cp1252", or null when the runtime
			// does not support ianaName, so callers must check for null before building an
			// OutputStreamWriter.
			return aliasName(ianaName);
		}
	}

	/**
	 * The historical Java name of the charset that the given name or alias stands for, e.g.
	 * "MS932" for "windows-31j", "UTF8" for "utf-8"; null if the runtime does not know it.
	 */
	private static String aliasName(final String name) {
		try {
			// The reader over an empty byte array exists only to reach getEncoding, which reports
			// the historical name of the charset the constructor resolved; nothing is read from
			// the stream.
			return new InputStreamReader(new ByteArrayInputStream(new byte[0]), name).getEncoding();
		} catch (UnsupportedEncodingException e) {
			// The constructor throws this for names the runtime does not recognize. It is mapped
			// to null, which each caller in the class either tests or returns.
			return null;
		}
	}

	/**
	 * Private so that no instances can be made; all use goes through the static members.
	 */
	private IANACharacterEncoding() {
	}

	/**
	 * Reads an IANA character encoding definition file and outputs Java code that should
	 * be pasted into the IANACharacterEncoding class. Lines starting with "Name: " or
	 * "Alias: " are turned into ianaSet entries; the first word after the prefix is used
	 * as the name.
	 * 
	 * @param args
	 *            the command line arguments which are: 1. the path of the IANA character
	 *            encoding definition file
	 */
	public static void main(String[] args) throws Exception {
		// Only args[0] is used; any further arguments are ignored.
		if (args.length == 0) {
			throw new IllegalArgumentException("usage: IANACharacterEncoding encodingFilePath");
		}

		// Declared outside the try so the finally block can close it; it stays null if the
		// constructor throws.
		FileInputStream file = null;
		try {
			file = new FileInputStream(args[0]);
			// InputStreamReader without a charset decodes the file in the platform default
			// encoding. LineNumberReader is used here only for readLine.
			final LineNumberReader in = new LineNumberReader(new InputStreamReader(file));

			// Read-ahead loop: the next line is fetched at the bottom, so the null test at the top
			// ends the loop at end of file, and an empty file prints no set lines.
			String line = in.readLine();
			while (line != null) {
				// A line such as "Name: latin1 comment" prints ianaSet.add("latin1"); to standard
				// output, ready to paste into the static block. Lines with neither prefix are
				// skipped.
				if (line.startsWith("Name: ")) {
					String name = trim("Name: ", line);
					System.out.println("ianaSet.add(\"" + name + "\");");
				} else if (line.startsWith("Alias: ")) {
					// Alias lines are handled the same way; only the trailing "// alias" marker in
					// the output tells them apart from primary names.
					String name = trim("Alias: ", line);
					System.out.println("ianaSet.add(\"" + name + "\"); // alias");
				}

				// Advances the loop; once readLine returns null at end of file the loop ends.
				line = in.readLine();
			}

			// A blank line separates the generated set entries from the map entries that follow.
			System.out.println();
			// Only a header line is printed here; the put statements below target java2ianaTable
			// by name.
			System.out.println("Map table = new HashMap()");
			// Entries come from a freshly built map, so this output does not reflect the live
			// java2ianaTable.
			final Iterator i = getIana2javaMap().entrySet().iterator();
			while (i.hasNext()) {
				final Map.Entry entry = (Map.Entry) i.next();
				// getIana2javaMap maps IANA to Java, so value and key are swapped here to print
				// put(javaName, ianaName) in the order java2ianaTable uses. The line order follows
				// HashMap iteration and is unspecified.
				System.out.println("java2ianaTable.put(\"" + entry.getValue() + "\",\"" + entry.getKey() + "\");");
			}
		} finally {
			// The guard is needed because file stays null when the FileInputStream constructor
			// throws. Closing the underlying stream releases the file that the readers wrap.
			if (file != null) {
				file.close();
			}
		}
	}

	/**
	 * Returns the name of the "Name:" string removing any comments that follow the name.
	 */
	public static final String trim(String start, String line) {
		// Precondition: line starts with start, as main ensures with startsWith. A line shorter
		// than start makes substring throw StringIndexOutOfBoundsException.
		line = line.substring(start.length()); // Cut name id
		// Cuts at the first space: "Alias: latin1 comment" becomes "latin1 comment" above and
		// "latin1" here. With no space, the whole remainder is returned.
		int index = line.indexOf(" ");
		// The test is index > 0, not >= 0, so if the remainder itself begins with a space nothing
		// is cut and the leading space is kept.
		if (index > 0) {
			line = line.substring(0, index);
		}
		return line;
	}

	/**
	 * Returns Map with key IANA names, and values Java names.
	 */
	public static final Map getIana2javaMap() {
		// Builds a new mutable map on each call, so callers may change it freely; 460 is only the
		// initial capacity and does not bound the size. Each IANA key holds one Java name, so
		// table entries that share an IANA value cannot all appear under a single key.
		final Map aliasTable = new HashMap(460);
		aliasTable.put("ASCII", "ASCII");
		aliasTable.put("ISO_8859-1", "ISO8859_1");
		aliasTable.put("ISO_8859-2", "ISO8859_2");
		aliasTable.put("ISO_8859-3", "ISO8859_3");
		aliasTable.put("ISO_8859-4", "ISO8859_4");
		aliasTable.put("iso_8859-5:1988", "ISO8859_5");
		aliasTable.put("ISO_8859-6", "ISO8859_6");
		aliasTable.put("ISO_8859-7", "ISO8859_7");
		aliasTable.put("ISO_8859-8", "ISO8859_8");
		aliasTable.put("iso-ir-148", "ISO8859_9");
		aliasTable.put("iso-8859-15", "ISO8859_15_FDIS");
		aliasTable.put("UTF-8", "UTF8");
		aliasTable.put("UTF-16BE", "UnicodeBigUnmarked");
		aliasTable.put("UTF-16LE", "UnicodeLittleUnmarked");
		aliasTable.put("UTF-16", "UTF16");
		aliasTable.put("IBM037", "Cp037");
		aliasTable.put("IBM273", "Cp273");
		aliasTable.put("IBM277", "Cp277");
		aliasTable.put("IBM278", "Cp278");
		aliasTable.put("IBM280", "Cp280");
		aliasTable.put("IBM284", "Cp284");
		aliasTable.put("IBM285", "Cp285");
		aliasTable.put("IBM297", "Cp297");
		aliasTable.put("IBM420", "Cp420");
		aliasTable.put("IBM424", "Cp424");
		aliasTable.put("IBM437", "Cp437");
		aliasTable.put("IBM500", "Cp500");
		aliasTable.put("IBM737", "Cp737");
		aliasTable.put("IBM775", "Cp775");
		aliasTable.put("IBM838", "Cp838");
		aliasTable.put("IBM850", "Cp850");
		aliasTable.put("IBM852", "Cp852");
		aliasTable.put("IBM855", "Cp855");
		aliasTable.put("IBM856", "Cp856");
		aliasTable.put("IBM857", "Cp857");
		aliasTable.put("IBM860", "Cp860");
		aliasTable.put("IBM861", "Cp861");
		aliasTable.put("IBM862", "Cp862");
		aliasTable.put("IBM863", "Cp863");
		aliasTable.put("IBM864", "Cp864");
		aliasTable.put("IBM865", "Cp865");
		aliasTable.put("IBM866", "Cp866");
		aliasTable.put("IBM868", "Cp868");
		aliasTable.put("IBM869", "Cp869");
		aliasTable.put("IBM870", "Cp870");
		aliasTable.put("IBM871", "Cp871");
		aliasTable.put("IBM874", "Cp874");
		aliasTable.put("IBM875", "Cp875");
		aliasTable.put("IBM918", "Cp918");
		aliasTable.put("IBM921", "Cp921");
		aliasTable.put("IBM922", "Cp922");
		aliasTable.put("IBM930", "Cp930");
		aliasTable.put("IBM933", "Cp933");
		aliasTable.put("IBM935", "Cp935");
		aliasTable.put("IBM937", "Cp937");
		aliasTable.put("IBM939", "Cp939");
		aliasTable.put("IBM942", "Cp942");
		aliasTable.put("IBM943", "Cp943");
		aliasTable.put("IBM948", "Cp948");
		aliasTable.put("IBM949", "Cp949");
		aliasTable.put("IBM950", "Cp950");
		aliasTable.put("IBM964", "Cp964");
		aliasTable.put("IBM970", "Cp970");
		aliasTable.put("IBM1006", "Cp1006");
		aliasTable.put("IBM1025", "Cp1025");
		aliasTable.put("IBM1026", "Cp1026");
		aliasTable.put("IBM1097", "Cp1097");
		aliasTable.put("IBM1098", "Cp1098");
		aliasTable.put("IBM1112", "Cp1112");
		aliasTable.put("IBM1122", "Cp1122");
		aliasTable.put("IBM1123", "Cp1123");
		aliasTable.put("IBM1124", "Cp1124");
		aliasTable.put("IBM1381", "Cp1381");
		aliasTable.put("IBM1383", "Cp1383");
		aliasTable.put("ISO-2022-JP", "ISO2022JP");
		aliasTable.put("Shift_JIS_", "MS932");
		// Maps the plain IANA name to "SJIS", the same name getSJISName falls back to.
		aliasTable.put("Shift_JIS", "SJIS");
		aliasTable.put("EUC-JP", "EUC_JP");
		aliasTable.put("windows-1250", "Cp1250");
		aliasTable.put("windows-1251", "Cp1251");
		aliasTable.put("windows-1252", "Cp1252");
		aliasTable.put("windows-1253", "Cp1253");
		aliasTable.put("windows-1254", "Cp1254");
		aliasTable.put("windows-1255", "Cp1255");
		aliasTable.put("windows-1256", "Cp1256");
		aliasTable.put("windows-1257", "Cp1257");
		aliasTable.put("windows-1258", "Cp1258");
		aliasTable.put("KOI8-R", "KOI8_R");
		aliasTable.put("GB2312", "EUC_CN");
		aliasTable.put("Big5", "Big5");
		aliasTable.put("Big5-HKSCS", "Big5_HKSCS");
		aliasTable.put("EUC-KR", "EUC_KR");
		aliasTable.put("KSC_5601", "Johab");
		aliasTable.put("TIS-620", "TIS620");

		// Within this class only main calls this method; toIANAEncoding and getWriterEncodingFor
		// use java2ianaTable and aliasName instead.
		return aliasTable;
	}
}
