/*
 * Holds two fixed lookup tables, built once when the class is first used, that translate a small
 * integer key into a value taken from PrimaryResources or SecondaryResources. Both maps receive
 * the same 113 keys, between 1 and 155 with 42 numbers skipped, and key n is always paired with
 * the constant named coden in its resource class. The two static getters are the only readers, and
 * nothing outside the static block writes to the maps, so after class initialization the tables
 * stay unchanged. A key that was never put returns null, not a default.
 */
package app.phonestate;

import java.util.HashMap;
import java.util.Map;

import app.resources2.PrimaryResources;
import app.resources2.SecondaryResources;

public final class CodeTable {
	
	/**
	 * Key to PrimaryResources constant; read by getPrimaryCode and, through it, by
	 * DefaultStreamMapper.
	 */
	private static final Map<Integer, Integer> primaryCodes;
	/**
	 * Key to SecondaryResources constant. It has exactly the same key set as primaryCodes, so a
	 * key found in one table is found in the other.
	 */
	private static final Map<Integer, Integer> secondaryCodes;
	
	static {
		// The JVM runs this block once, on first use of CodeTable, and finishes it before either
		// getter can run, so both maps are always complete when read.
		primaryCodes = new HashMap<Integer, Integer>();
		// Keys 3 and 4 are skipped, so getPrimaryCode(3) finds no entry and returns null.
		primaryCodes.put(1, PrimaryResources.code1);
		primaryCodes.put(2, PrimaryResources.code2);
		primaryCodes.put(5, PrimaryResources.code5);
		primaryCodes.put(6, PrimaryResources.code6);
		primaryCodes.put(7, PrimaryResources.code7);
		primaryCodes.put(8, PrimaryResources.code8);
		primaryCodes.put(9, PrimaryResources.code9);
		primaryCodes.put(10, PrimaryResources.code10);
		primaryCodes.put(11, PrimaryResources.code11);
		primaryCodes.put(12, PrimaryResources.code12);
		primaryCodes.put(13, PrimaryResources.code13);
		primaryCodes.put(14, PrimaryResources.code14);
		primaryCodes.put(15, PrimaryResources.code15);
		primaryCodes.put(16, PrimaryResources.code16);
		primaryCodes.put(17, PrimaryResources.code17);
		primaryCodes.put(18, PrimaryResources.code18);
		primaryCodes.put(19, PrimaryResources.code19);
		primaryCodes.put(20, PrimaryResources.code20);
		primaryCodes.put(21, PrimaryResources.code21);
		primaryCodes.put(22, PrimaryResources.code22);
		// From here the keys turn sparse: 23, 25, 27, 29 and 30 have no entry.
		primaryCodes.put(24, PrimaryResources.code24);
		primaryCodes.put(26, PrimaryResources.code26);
		primaryCodes.put(28, PrimaryResources.code28);
		primaryCodes.put(31, PrimaryResources.code31);
		primaryCodes.put(33, PrimaryResources.code33);
		primaryCodes.put(34, PrimaryResources.code34);
		primaryCodes.put(35, PrimaryResources.code35);
		primaryCodes.put(37, PrimaryResources.code37);
		primaryCodes.put(39, PrimaryResources.code39);
		primaryCodes.put(41, PrimaryResources.code41);
		primaryCodes.put(42, PrimaryResources.code42);
		primaryCodes.put(43, PrimaryResources.code43);
		primaryCodes.put(44, PrimaryResources.code44);
		primaryCodes.put(45, PrimaryResources.code45);
		primaryCodes.put(46, PrimaryResources.code46);
		// 47 is skipped between 46 and 48.
		primaryCodes.put(48, PrimaryResources.code48);
		// 49 to 51 are unmapped, so the key after 48 is 52.
		primaryCodes.put(52, PrimaryResources.code52);
		primaryCodes.put(53, PrimaryResources.code53);
		primaryCodes.put(54, PrimaryResources.code54);
		// 55 and 56 are unmapped, and 59 and 62 are skipped a few lines below.
		primaryCodes.put(57, PrimaryResources.code57);
		primaryCodes.put(58, PrimaryResources.code58);
		primaryCodes.put(60, PrimaryResources.code60);
		primaryCodes.put(61, PrimaryResources.code61);
		primaryCodes.put(63, PrimaryResources.code63);
		primaryCodes.put(64, PrimaryResources.code64);
		primaryCodes.put(65, PrimaryResources.code65);
		primaryCodes.put(66, PrimaryResources.code66);
		primaryCodes.put(67, PrimaryResources.code67);
		primaryCodes.put(68, PrimaryResources.code68);
		primaryCodes.put(69, PrimaryResources.code69);
		primaryCodes.put(70, PrimaryResources.code70);
		primaryCodes.put(71, PrimaryResources.code71);
		primaryCodes.put(72, PrimaryResources.code72);
		// The run 70 to 72 is followed directly by 76, leaving 73 to 75 unmapped.
		primaryCodes.put(76, PrimaryResources.code76);
		primaryCodes.put(77, PrimaryResources.code77);
		primaryCodes.put(78, PrimaryResources.code78);
		// 79 to 82 are unmapped; the next key after 78 is 83.
		primaryCodes.put(83, PrimaryResources.code83);
		primaryCodes.put(84, PrimaryResources.code84);
		primaryCodes.put(85, PrimaryResources.code85);
		primaryCodes.put(86, PrimaryResources.code86);
		primaryCodes.put(87, PrimaryResources.code87);
		primaryCodes.put(89, PrimaryResources.code89);
		primaryCodes.put(91, PrimaryResources.code91);
		primaryCodes.put(92, PrimaryResources.code92);
		primaryCodes.put(93, PrimaryResources.code93);
		primaryCodes.put(94, PrimaryResources.code94);
		primaryCodes.put(95, PrimaryResources.code95);
		primaryCodes.put(96, PrimaryResources.code96);
		primaryCodes.put(97, PrimaryResources.code97);
		primaryCodes.put(99, PrimaryResources.code99);
		primaryCodes.put(100, PrimaryResources.code100);
		primaryCodes.put(102, PrimaryResources.code102);
		primaryCodes.put(103, PrimaryResources.code103);
		primaryCodes.put(104, PrimaryResources.code104);
		// From 104 the keys step by two up to 110, so 105, 107 and 109 are absent.
		primaryCodes.put(106, PrimaryResources.code106);
		primaryCodes.put(108, PrimaryResources.code108);
		primaryCodes.put(110, PrimaryResources.code110);
		primaryCodes.put(111, PrimaryResources.code111);
		primaryCodes.put(112, PrimaryResources.code112);
		primaryCodes.put(113, PrimaryResources.code113);
		primaryCodes.put(114, PrimaryResources.code114);
		// 115 to 118 are unmapped, so the key after 114 is 119.
		primaryCodes.put(119, PrimaryResources.code119);
		primaryCodes.put(120, PrimaryResources.code120);
		primaryCodes.put(121, PrimaryResources.code121);
		primaryCodes.put(122, PrimaryResources.code122);
		primaryCodes.put(123, PrimaryResources.code123);
		primaryCodes.put(125, PrimaryResources.code125);
		primaryCodes.put(126, PrimaryResources.code126);
		primaryCodes.put(127, PrimaryResources.code127);
		// 124 is already skipped above; 128, 129, 133 and 137 are the last gaps before 150.
		primaryCodes.put(130, PrimaryResources.code130);
		primaryCodes.put(131, PrimaryResources.code131);
		primaryCodes.put(132, PrimaryResources.code132);
		primaryCodes.put(134, PrimaryResources.code134);
		primaryCodes.put(135, PrimaryResources.code135);
		primaryCodes.put(136, PrimaryResources.code136);
		primaryCodes.put(138, PrimaryResources.code138);
		primaryCodes.put(139, PrimaryResources.code139);
		primaryCodes.put(140, PrimaryResources.code140);
		// 150 to 152 are put before 141 to 149. HashMap lookups do not depend on insertion order,
		// so getPrimaryCode(145) and getPrimaryCode(151) behave as they would if these lines were
		// sorted. Each key appears once, so no put overwrites an earlier one.
		primaryCodes.put(150, PrimaryResources.code150);
		primaryCodes.put(151, PrimaryResources.code151);
		primaryCodes.put(152, PrimaryResources.code152);
		primaryCodes.put(141, PrimaryResources.code141);
		primaryCodes.put(142, PrimaryResources.code142);
		primaryCodes.put(143, PrimaryResources.code143);
		primaryCodes.put(144, PrimaryResources.code144);
		primaryCodes.put(145, PrimaryResources.code145);
		primaryCodes.put(146, PrimaryResources.code146);
		primaryCodes.put(147, PrimaryResources.code147);
		primaryCodes.put(148, PrimaryResources.code148);
		primaryCodes.put(149, PrimaryResources.code149);
		// 153 to 155 close the table. 155 is the largest key, and any key above it returns null.
		primaryCodes.put(153, PrimaryResources.code153);
		primaryCodes.put(154, PrimaryResources.code154);
		primaryCodes.put(155, PrimaryResources.code155);
		
		
		// The secondary table repeats the primary key list line for line, including the
		// out-of-order 150 to 152 block. The two lists must be edited together to keep their key
		// sets equal.
		secondaryCodes = new HashMap<Integer, Integer>();
		// Key 1 here matches key 1 in primaryCodes, so getSecondaryCode(1) and getPrimaryCode(1)
		// both find an entry.
		secondaryCodes.put(1, SecondaryResources.code1);
		secondaryCodes.put(2, SecondaryResources.code2);
		secondaryCodes.put(5, SecondaryResources.code5);
		secondaryCodes.put(6, SecondaryResources.code6);
		secondaryCodes.put(7, SecondaryResources.code7);
		secondaryCodes.put(8, SecondaryResources.code8);
		secondaryCodes.put(9, SecondaryResources.code9);
		secondaryCodes.put(10, SecondaryResources.code10);
		secondaryCodes.put(11, SecondaryResources.code11);
		secondaryCodes.put(12, SecondaryResources.code12);
		secondaryCodes.put(13, SecondaryResources.code13);
		secondaryCodes.put(14, SecondaryResources.code14);
		secondaryCodes.put(15, SecondaryResources.code15);
		secondaryCodes.put(16, SecondaryResources.code16);
		secondaryCodes.put(17, SecondaryResources.code17);
		secondaryCodes.put(18, SecondaryResources.code18);
		secondaryCodes.put(19, SecondaryResources.code19);
		secondaryCodes.put(20, SecondaryResources.code20);
		secondaryCodes.put(21, SecondaryResources.code21);
		secondaryCodes.put(22, SecondaryResources.code22);
		secondaryCodes.put(24, SecondaryResources.code24);
		secondaryCodes.put(26, SecondaryResources.code26);
		secondaryCodes.put(28, SecondaryResources.code28);
		secondaryCodes.put(31, SecondaryResources.code31);
		secondaryCodes.put(33, SecondaryResources.code33);
		secondaryCodes.put(34, SecondaryResources.code34);
		secondaryCodes.put(35, SecondaryResources.code35);
		secondaryCodes.put(37, SecondaryResources.code37);
		secondaryCodes.put(39, SecondaryResources.code39);
		secondaryCodes.put(41, SecondaryResources.code41);
		secondaryCodes.put(42, SecondaryResources.code42);
		secondaryCodes.put(43, SecondaryResources.code43);
		secondaryCodes.put(44, SecondaryResources.code44);
		secondaryCodes.put(45, SecondaryResources.code45);
		secondaryCodes.put(46, SecondaryResources.code46);
		secondaryCodes.put(48, SecondaryResources.code48);
		secondaryCodes.put(52, SecondaryResources.code52);
		secondaryCodes.put(53, SecondaryResources.code53);
		secondaryCodes.put(54, SecondaryResources.code54);
		secondaryCodes.put(57, SecondaryResources.code57);
		secondaryCodes.put(58, SecondaryResources.code58);
		secondaryCodes.put(60, SecondaryResources.code60);
		secondaryCodes.put(61, SecondaryResources.code61);
		secondaryCodes.put(63, SecondaryResources.code63);
		secondaryCodes.put(64, SecondaryResources.code64);
		secondaryCodes.put(65, SecondaryResources.code65);
		secondaryCodes.put(66, SecondaryResources.code66);
		secondaryCodes.put(67, SecondaryResources.code67);
		secondaryCodes.put(68, SecondaryResources.code68);
		secondaryCodes.put(69, SecondaryResources.code69);
		secondaryCodes.put(70, SecondaryResources.code70);
		secondaryCodes.put(71, SecondaryResources.code71);
		secondaryCodes.put(72, SecondaryResources.code72);
		secondaryCodes.put(76, SecondaryResources.code76);
		secondaryCodes.put(77, SecondaryResources.code77);
		secondaryCodes.put(78, SecondaryResources.code78);
		secondaryCodes.put(83, SecondaryResources.code83);
		secondaryCodes.put(84, SecondaryResources.code84);
		secondaryCodes.put(85, SecondaryResources.code85);
		secondaryCodes.put(86, SecondaryResources.code86);
		secondaryCodes.put(87, SecondaryResources.code87);
		secondaryCodes.put(89, SecondaryResources.code89);
		secondaryCodes.put(91, SecondaryResources.code91);
		secondaryCodes.put(92, SecondaryResources.code92);
		secondaryCodes.put(93, SecondaryResources.code93);
		secondaryCodes.put(94, SecondaryResources.code94);
		secondaryCodes.put(95, SecondaryResources.code95);
		secondaryCodes.put(96, SecondaryResources.code96);
		secondaryCodes.put(97, SecondaryResources.code97);
		secondaryCodes.put(99, SecondaryResources.code99);
		secondaryCodes.put(100, SecondaryResources.code100);
		secondaryCodes.put(102, SecondaryResources.code102);
		secondaryCodes.put(103, SecondaryResources.code103);
		secondaryCodes.put(104, SecondaryResources.code104);
		secondaryCodes.put(106, SecondaryResources.code106);
		secondaryCodes.put(108, SecondaryResources.code108);
		secondaryCodes.put(110, SecondaryResources.code110);
		secondaryCodes.put(111, SecondaryResources.code111);
		secondaryCodes.put(112, SecondaryResources.code112);
		secondaryCodes.put(113, SecondaryResources.code113);
		secondaryCodes.put(114, SecondaryResources.code114);
		secondaryCodes.put(119, SecondaryResources.code119);
		secondaryCodes.put(120, SecondaryResources.code120);
		secondaryCodes.put(121, SecondaryResources.code121);
		secondaryCodes.put(122, SecondaryResources.code122);
		secondaryCodes.put(123, SecondaryResources.code123);
		secondaryCodes.put(125, SecondaryResources.code125);
		secondaryCodes.put(126, SecondaryResources.code126);
		secondaryCodes.put(127, SecondaryResources.code127);
		secondaryCodes.put(130, SecondaryResources.code130);
		secondaryCodes.put(131, SecondaryResources.code131);
		secondaryCodes.put(132, SecondaryResources.code132);
		secondaryCodes.put(134, SecondaryResources.code134);
		secondaryCodes.put(135, SecondaryResources.code135);
		secondaryCodes.put(136, SecondaryResources.code136);
		secondaryCodes.put(138, SecondaryResources.code138);
		secondaryCodes.put(139, SecondaryResources.code139);
		secondaryCodes.put(140, SecondaryResources.code140);
		secondaryCodes.put(150, SecondaryResources.code150);
		secondaryCodes.put(151, SecondaryResources.code151);
		secondaryCodes.put(152, SecondaryResources.code152);
		secondaryCodes.put(141, SecondaryResources.code141);
		secondaryCodes.put(142, SecondaryResources.code142);
		secondaryCodes.put(143, SecondaryResources.code143);
		secondaryCodes.put(144, SecondaryResources.code144);
		secondaryCodes.put(145, SecondaryResources.code145);
		secondaryCodes.put(146, SecondaryResources.code146);
		secondaryCodes.put(147, SecondaryResources.code147);
		secondaryCodes.put(148, SecondaryResources.code148);
		secondaryCodes.put(149, SecondaryResources.code149);
		secondaryCodes.put(153, SecondaryResources.code153);
		secondaryCodes.put(154, SecondaryResources.code154);
		// Last secondary entry; like the primary table, this map ends with 113 entries.
		secondaryCodes.put(155, SecondaryResources.code155);

	}

	/**
	 * Boxes key to Integer and looks it up. Any key not put above, for example 23 or 200, returns
	 * null, so callers that unbox the result must pass only mapped keys.
	 */
	public static Integer getSecondaryCode(int key) {
		return secondaryCodes.get(key);
	}

	/**
	 * Same lookup against the primary table. Example: getPrimaryCode(24) returns
	 * PrimaryResources.code24, while getPrimaryCode(25) returns null, which throws
	 * NullPointerException once DefaultStreamMapper unboxes it to int.
	 */
	public static Integer getPrimaryCode(int key) {
		return primaryCodes.get(key);
	}
	
}
