/*
 * Declares only static data: int arrays STYLEABLE_1 to STYLEABLE_140 and int constants named
 * STYLEABLE_N_INDEX_K, with no methods and no instance fields. The two kinds are linked only by
 * name. STYLEABLE_N_INDEX_K holds K, which is a position inside array STYLEABLE_N, so
 * STYLEABLE_N[STYLEABLE_N_INDEX_K] gives one value from that set. For example,
 * STYLEABLE_20[STYLEABLE_20_INDEX_9] is 2130969468. Index constants exist for some sets only, and
 * within a set some positions have no constant. Positions come from the order of each array
 * literal, so an array and its index constants have to be edited together.
 */
package app.resources;

/**
 * Styleable attribute id sets and, for each set, the index of an attribute within it.
 */
public final class ResourceIds {
  /**
   * Every index constant in the class holds the same number as its INDEX_ suffix, and that number
   * is a position in the array with the same STYLEABLE number. They are static final ints set from
   * literals, so they are compile-time constants that javac copies into each class that reads
   * them. A changed value therefore reaches those classes only when they are recompiled.
   * STYLEABLE_13 has three entries, so INDEX_0 through INDEX_2 cover all of it, and INDEX_2 reads
   * its last value, 2130969259.
   */
  public static final int STYLEABLE_13_INDEX_0 = 0;
  public static final int STYLEABLE_13_INDEX_1 = 1;
  public static final int STYLEABLE_13_INDEX_2 = 2;
  /**
   * STYLEABLE_20 has twelve entries, and positions 0 through 11 all have a constant. Tracing one:
   * STYLEABLE_20_INDEX_6 is 6, and STYLEABLE_20[6] is 2130969112, the first entry after the six
   * smaller values that open the array.
   */
  public static final int STYLEABLE_20_INDEX_0 = 0;
  public static final int STYLEABLE_20_INDEX_1 = 1;
  public static final int STYLEABLE_20_INDEX_2 = 2;
  public static final int STYLEABLE_20_INDEX_3 = 3;
  public static final int STYLEABLE_20_INDEX_4 = 4;
  public static final int STYLEABLE_20_INDEX_5 = 5;
  public static final int STYLEABLE_20_INDEX_6 = 6;
  public static final int STYLEABLE_20_INDEX_7 = 7;
  public static final int STYLEABLE_20_INDEX_8 = 8;
  public static final int STYLEABLE_20_INDEX_9 = 9;
  public static final int STYLEABLE_20_INDEX_10 = 10;
  /**
   * INDEX_11 is the highest valid position in STYLEABLE_20 because the array length is 12. A value
   * of 12 would make a read through it throw ArrayIndexOutOfBoundsException.
   */
  public static final int STYLEABLE_20_INDEX_11 = 11;
  /**
   * STYLEABLE_24 has 22 entries, but its constants stop at 20, so position 21, which holds
   * 2130969619, has no name in this class. STYLEABLE_24_INDEX_3 reads 2130968656, the first entry
   * after the three smaller leading values.
   */
  public static final int STYLEABLE_24_INDEX_0 = 0;
  public static final int STYLEABLE_24_INDEX_1 = 1;
  public static final int STYLEABLE_24_INDEX_2 = 2;
  public static final int STYLEABLE_24_INDEX_3 = 3;
  public static final int STYLEABLE_24_INDEX_4 = 4;
  public static final int STYLEABLE_24_INDEX_5 = 5;
  public static final int STYLEABLE_24_INDEX_6 = 6;
  public static final int STYLEABLE_24_INDEX_7 = 7;
  public static final int STYLEABLE_24_INDEX_8 = 8;
  public static final int STYLEABLE_24_INDEX_9 = 9;
  public static final int STYLEABLE_24_INDEX_10 = 10;
  public static final int STYLEABLE_24_INDEX_11 = 11;
  public static final int STYLEABLE_24_INDEX_12 = 12;
  public static final int STYLEABLE_24_INDEX_13 = 13;
  public static final int STYLEABLE_24_INDEX_14 = 14;
  public static final int STYLEABLE_24_INDEX_15 = 15;
  public static final int STYLEABLE_24_INDEX_16 = 16;
  public static final int STYLEABLE_24_INDEX_17 = 17;
  public static final int STYLEABLE_24_INDEX_18 = 18;
  public static final int STYLEABLE_24_INDEX_19 = 19;
  /**
   * STYLEABLE_24_INDEX_20 reads 2130969611, the second-to-last entry of STYLEABLE_24.
   */
  public static final int STYLEABLE_24_INDEX_20 = 20;
  /**
   * STYLEABLE_29 has 42 entries, at positions 0 to 41. Constants cover 0 through 37 and 39 through
   * 41; position 38 holds 2130969619 and has none. STYLEABLE_29_INDEX_7 reads 2130968752, the
   * first entry after seven smaller leading values.
   */
  public static final int STYLEABLE_29_INDEX_0 = 0;
  public static final int STYLEABLE_29_INDEX_1 = 1;
  public static final int STYLEABLE_29_INDEX_2 = 2;
  public static final int STYLEABLE_29_INDEX_3 = 3;
  public static final int STYLEABLE_29_INDEX_4 = 4;
  public static final int STYLEABLE_29_INDEX_5 = 5;
  public static final int STYLEABLE_29_INDEX_6 = 6;
  public static final int STYLEABLE_29_INDEX_7 = 7;
  public static final int STYLEABLE_29_INDEX_8 = 8;
  public static final int STYLEABLE_29_INDEX_9 = 9;
  public static final int STYLEABLE_29_INDEX_10 = 10;
  public static final int STYLEABLE_29_INDEX_11 = 11;
  public static final int STYLEABLE_29_INDEX_12 = 12;
  public static final int STYLEABLE_29_INDEX_13 = 13;
  public static final int STYLEABLE_29_INDEX_14 = 14;
  public static final int STYLEABLE_29_INDEX_15 = 15;
  public static final int STYLEABLE_29_INDEX_16 = 16;
  public static final int STYLEABLE_29_INDEX_17 = 17;
  public static final int STYLEABLE_29_INDEX_18 = 18;
  public static final int STYLEABLE_29_INDEX_19 = 19;
  public static final int STYLEABLE_29_INDEX_20 = 20;
  public static final int STYLEABLE_29_INDEX_21 = 21;
  public static final int STYLEABLE_29_INDEX_22 = 22;
  public static final int STYLEABLE_29_INDEX_23 = 23;
  public static final int STYLEABLE_29_INDEX_24 = 24;
  public static final int STYLEABLE_29_INDEX_25 = 25;
  public static final int STYLEABLE_29_INDEX_26 = 26;
  public static final int STYLEABLE_29_INDEX_27 = 27;
  public static final int STYLEABLE_29_INDEX_28 = 28;
  public static final int STYLEABLE_29_INDEX_29 = 29;
  public static final int STYLEABLE_29_INDEX_30 = 30;
  public static final int STYLEABLE_29_INDEX_31 = 31;
  public static final int STYLEABLE_29_INDEX_32 = 32;
  public static final int STYLEABLE_29_INDEX_33 = 33;
  public static final int STYLEABLE_29_INDEX_34 = 34;
  public static final int STYLEABLE_29_INDEX_35 = 35;
  public static final int STYLEABLE_29_INDEX_36 = 36;
  public static final int STYLEABLE_29_INDEX_37 = 37;
  /**
   * The sequence jumps from 37 to 39 because each constant is tied to an array position, not to
   * its order among the constants. STYLEABLE_29_INDEX_39 reads 2130969627, and
   * STYLEABLE_29_INDEX_41 reads the last entry, 2130969788.
   */
  public static final int STYLEABLE_29_INDEX_39 = 39;
  public static final int STYLEABLE_29_INDEX_40 = 40;
  public static final int STYLEABLE_29_INDEX_41 = 41;
  /**
   * STYLEABLE_30 has seven entries, and all positions 0 to 6 are named. Its values 2130969608 and
   * 2130969638 also appear in STYLEABLE_75, at positions 1 and 2 there but at 4 and 6 here. This
   * is why an index constant only has meaning for the array whose number it carries.
   */
  public static final int STYLEABLE_30_INDEX_0 = 0;
  public static final int STYLEABLE_30_INDEX_1 = 1;
  public static final int STYLEABLE_30_INDEX_2 = 2;
  public static final int STYLEABLE_30_INDEX_3 = 3;
  public static final int STYLEABLE_30_INDEX_4 = 4;
  public static final int STYLEABLE_30_INDEX_5 = 5;
  public static final int STYLEABLE_30_INDEX_6 = 6;
  /**
   * STYLEABLE_32 has two entries, 2130968791 and 2130968794, so 0 and 1 are its only valid
   * positions.
   */
  public static final int STYLEABLE_32_INDEX_0 = 0;
  public static final int STYLEABLE_32_INDEX_1 = 1;
  /**
   * STYLEABLE_33 has three entries. STYLEABLE_33_INDEX_1 reads 2130969332, which is also the only
   * entry of STYLEABLE_107, where it sits at position 0 instead.
   */
  public static final int STYLEABLE_33_INDEX_0 = 0;
  public static final int STYLEABLE_33_INDEX_1 = 1;
  public static final int STYLEABLE_33_INDEX_2 = 2;
  /**
   * STYLEABLE_48 holds two entries. Its position 0 value, 2130968668, is also the single entry of
   * STYLEABLE_50, so STYLEABLE_48_INDEX_0 and STYLEABLE_50_INDEX_0 read the same number from two
   * different arrays.
   */
  public static final int STYLEABLE_48_INDEX_0 = 0;
  public static final int STYLEABLE_48_INDEX_1 = 1;
  /**
   * STYLEABLE_49 has 39 entries, at positions 0 to 38, and only 0 to 7, 30 to 34, 37 and 38 are
   * named. Positions 6 and 7 read 2130969007 and 2130969008. These start a run that climbs by one
   * up to 2130969030 at position 29.
   */
  public static final int STYLEABLE_49_INDEX_0 = 0;
  public static final int STYLEABLE_49_INDEX_1 = 1;
  public static final int STYLEABLE_49_INDEX_2 = 2;
  public static final int STYLEABLE_49_INDEX_3 = 3;
  public static final int STYLEABLE_49_INDEX_4 = 4;
  public static final int STYLEABLE_49_INDEX_5 = 5;
  public static final int STYLEABLE_49_INDEX_6 = 6;
  public static final int STYLEABLE_49_INDEX_7 = 7;
  /**
   * Positions 8 to 29 of STYLEABLE_49, holding 2130969009 to 2130969030, have no constants. The
   * names resume at 30, which reads 2130969103.
   */
  public static final int STYLEABLE_49_INDEX_30 = 30;
  public static final int STYLEABLE_49_INDEX_31 = 31;
  public static final int STYLEABLE_49_INDEX_32 = 32;
  public static final int STYLEABLE_49_INDEX_33 = 33;
  public static final int STYLEABLE_49_INDEX_34 = 34;
  /**
   * Positions 35 and 36 of STYLEABLE_49 hold 2130969611 and 2130969619 and are not named.
   * STYLEABLE_49_INDEX_37 reads 2130969627, and STYLEABLE_49_INDEX_38 reads the last entry,
   * 2130969874.
   */
  public static final int STYLEABLE_49_INDEX_37 = 37;
  public static final int STYLEABLE_49_INDEX_38 = 38;
  /**
   * STYLEABLE_50 has a single entry, so 0 is its only valid position.
   */
  public static final int STYLEABLE_50_INDEX_0 = 0;
  /**
   * STYLEABLE_51 has two entries, 2130969167 and 2130969268, and both are named.
   */
  public static final int STYLEABLE_51_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_1 = 1;
  /**
   * STYLEABLE_54 has three entries. The first two are the smaller values 16843017 and 16843264,
   * and STYLEABLE_54_INDEX_2 reads 2130969088.
   */
  public static final int STYLEABLE_54_INDEX_0 = 0;
  public static final int STYLEABLE_54_INDEX_1 = 1;
  public static final int STYLEABLE_54_INDEX_2 = 2;
  /**
   * STYLEABLE_73 has six entries, all named. STYLEABLE_73_INDEX_2 reads 2130969632, and its last
   * four positions climb by one up to 2130969635.
   */
  public static final int STYLEABLE_73_INDEX_0 = 0;
  public static final int STYLEABLE_73_INDEX_1 = 1;
  public static final int STYLEABLE_73_INDEX_2 = 2;
  public static final int STYLEABLE_73_INDEX_3 = 3;
  public static final int STYLEABLE_73_INDEX_4 = 4;
  public static final int STYLEABLE_73_INDEX_5 = 5;
  /**
   * STYLEABLE_74 has 22 entries, at positions 0 to 21. Constants cover 0 to 16 and 19 to 21;
   * positions 17 and 18 hold 2130969611 and 2130969619 and have no names. STYLEABLE_74_INDEX_5
   * reads 16843237, the last of its six smaller leading values.
   */
  public static final int STYLEABLE_74_INDEX_0 = 0;
  public static final int STYLEABLE_74_INDEX_1 = 1;
  public static final int STYLEABLE_74_INDEX_2 = 2;
  public static final int STYLEABLE_74_INDEX_3 = 3;
  public static final int STYLEABLE_74_INDEX_4 = 4;
  public static final int STYLEABLE_74_INDEX_5 = 5;
  public static final int STYLEABLE_74_INDEX_6 = 6;
  public static final int STYLEABLE_74_INDEX_7 = 7;
  public static final int STYLEABLE_74_INDEX_8 = 8;
  public static final int STYLEABLE_74_INDEX_9 = 9;
  public static final int STYLEABLE_74_INDEX_10 = 10;
  public static final int STYLEABLE_74_INDEX_11 = 11;
  public static final int STYLEABLE_74_INDEX_12 = 12;
  public static final int STYLEABLE_74_INDEX_13 = 13;
  public static final int STYLEABLE_74_INDEX_14 = 14;
  public static final int STYLEABLE_74_INDEX_15 = 15;
  public static final int STYLEABLE_74_INDEX_16 = 16;
  /**
   * After the unnamed positions 17 and 18, STYLEABLE_74_INDEX_19 reads 2130969675, and
   * STYLEABLE_74_INDEX_21 reads the last entry, 2130969830.
   */
  public static final int STYLEABLE_74_INDEX_19 = 19;
  public static final int STYLEABLE_74_INDEX_20 = 20;
  public static final int STYLEABLE_74_INDEX_21 = 21;
  /**
   * STYLEABLE_75 has three entries, all named, and its position 0 holds 2130968750.
   */
  public static final int STYLEABLE_75_INDEX_0 = 0;
  public static final int STYLEABLE_75_INDEX_1 = 1;
  public static final int STYLEABLE_75_INDEX_2 = 2;
  /**
   * STYLEABLE_76 has ten entries, but no constant names position 0 (16843277) or position 5
   * (2130969467). Its first name is therefore INDEX_1, which reads 2130968913.
   */
  public static final int STYLEABLE_76_INDEX_1 = 1;
  public static final int STYLEABLE_76_INDEX_2 = 2;
  public static final int STYLEABLE_76_INDEX_3 = 3;
  public static final int STYLEABLE_76_INDEX_4 = 4;
  /**
   * STYLEABLE_76_INDEX_6 reads 2130969557. INDEX_7 to INDEX_9 read the closing run 2130969905 to
   * 2130969907.
   */
  public static final int STYLEABLE_76_INDEX_6 = 6;
  public static final int STYLEABLE_76_INDEX_7 = 7;
  public static final int STYLEABLE_76_INDEX_8 = 8;
  public static final int STYLEABLE_76_INDEX_9 = 9;
  /**
   * STYLEABLE_77 has ten entries, and every position 0 to 9 is named. Its first four entries,
   * 16843191 to 16843194, match positions 1 to 4 of STYLEABLE_74, so each of these values has an
   * index one lower here. STYLEABLE_77_INDEX_4 reads 2130969148.
   */
  public static final int STYLEABLE_77_INDEX_0 = 0;
  public static final int STYLEABLE_77_INDEX_1 = 1;
  public static final int STYLEABLE_77_INDEX_2 = 2;
  public static final int STYLEABLE_77_INDEX_3 = 3;
  public static final int STYLEABLE_77_INDEX_4 = 4;
  public static final int STYLEABLE_77_INDEX_5 = 5;
  public static final int STYLEABLE_77_INDEX_6 = 6;
  public static final int STYLEABLE_77_INDEX_7 = 7;
  public static final int STYLEABLE_77_INDEX_8 = 8;
  public static final int STYLEABLE_77_INDEX_9 = 9;
  /**
   * STYLEABLE_79 has eleven entries, and every position except 5 is named. Position 5 holds
   * 2130968717, which is also STYLEABLE_82[0]. Position 10 holds 2130969875, which is
   * STYLEABLE_82[1] and also the only entry of STYLEABLE_125.
   */
  public static final int STYLEABLE_79_INDEX_0 = 0;
  public static final int STYLEABLE_79_INDEX_1 = 1;
  public static final int STYLEABLE_79_INDEX_2 = 2;
  public static final int STYLEABLE_79_INDEX_3 = 3;
  public static final int STYLEABLE_79_INDEX_4 = 4;
  /**
   * The jump from INDEX_4 to INDEX_6 reflects the unnamed position 5. STYLEABLE_79_INDEX_6 reads
   * 2130968744.
   */
  public static final int STYLEABLE_79_INDEX_6 = 6;
  public static final int STYLEABLE_79_INDEX_7 = 7;
  public static final int STYLEABLE_79_INDEX_8 = 8;
  public static final int STYLEABLE_79_INDEX_9 = 9;
  public static final int STYLEABLE_79_INDEX_10 = 10;
  /**
   * STYLEABLE_82 has two entries, so INDEX_0 and INDEX_1 cover its whole range.
   */
  public static final int STYLEABLE_82_INDEX_0 = 0;
  public static final int STYLEABLE_82_INDEX_1 = 1;
  /**
   * STYLEABLE_83 holds exactly 2130969611 and 2130969619. These are the two values that sit at
   * unnamed positions in STYLEABLE_74, STYLEABLE_101 and STYLEABLE_130; here both can be reached
   * by name.
   */
  public static final int STYLEABLE_83_INDEX_0 = 0;
  public static final int STYLEABLE_83_INDEX_1 = 1;
  /**
   * STYLEABLE_85 and STYLEABLE_86 agree at positions 1 and 2 (16844159 and 2130969265) but differ
   * at 0, where they hold 16843958 and 16842804. Their INDEX_0 constants therefore read different
   * numbers, while INDEX_1 and INDEX_2 read the same ones.
   */
  public static final int STYLEABLE_85_INDEX_0 = 0;
  public static final int STYLEABLE_85_INDEX_1 = 1;
  public static final int STYLEABLE_85_INDEX_2 = 2;
  public static final int STYLEABLE_86_INDEX_0 = 0;
  public static final int STYLEABLE_86_INDEX_1 = 1;
  public static final int STYLEABLE_86_INDEX_2 = 2;
  /**
   * STYLEABLE_101 has 35 entries, at positions 0 to 34, and its constants cover 0 to 27 and 30 to
   * 34. STYLEABLE_101_INDEX_4 reads 2130968685, the first entry after its four smaller leading
   * values.
   */
  public static final int STYLEABLE_101_INDEX_0 = 0;
  public static final int STYLEABLE_101_INDEX_1 = 1;
  public static final int STYLEABLE_101_INDEX_2 = 2;
  public static final int STYLEABLE_101_INDEX_3 = 3;
  public static final int STYLEABLE_101_INDEX_4 = 4;
  public static final int STYLEABLE_101_INDEX_5 = 5;
  public static final int STYLEABLE_101_INDEX_6 = 6;
  public static final int STYLEABLE_101_INDEX_7 = 7;
  public static final int STYLEABLE_101_INDEX_8 = 8;
  public static final int STYLEABLE_101_INDEX_9 = 9;
  public static final int STYLEABLE_101_INDEX_10 = 10;
  public static final int STYLEABLE_101_INDEX_11 = 11;
  public static final int STYLEABLE_101_INDEX_12 = 12;
  public static final int STYLEABLE_101_INDEX_13 = 13;
  public static final int STYLEABLE_101_INDEX_14 = 14;
  public static final int STYLEABLE_101_INDEX_15 = 15;
  public static final int STYLEABLE_101_INDEX_16 = 16;
  public static final int STYLEABLE_101_INDEX_17 = 17;
  public static final int STYLEABLE_101_INDEX_18 = 18;
  public static final int STYLEABLE_101_INDEX_19 = 19;
  public static final int STYLEABLE_101_INDEX_20 = 20;
  public static final int STYLEABLE_101_INDEX_21 = 21;
  public static final int STYLEABLE_101_INDEX_22 = 22;
  public static final int STYLEABLE_101_INDEX_23 = 23;
  public static final int STYLEABLE_101_INDEX_24 = 24;
  public static final int STYLEABLE_101_INDEX_25 = 25;
  public static final int STYLEABLE_101_INDEX_26 = 26;
  public static final int STYLEABLE_101_INDEX_27 = 27;
  /**
   * Positions 28 and 29 of STYLEABLE_101, holding 2130969611 and 2130969619, have no constants.
   * STYLEABLE_101_INDEX_30 reads 2130969678, and INDEX_34 reads the last entry, 2130969839.
   */
  public static final int STYLEABLE_101_INDEX_30 = 30;
  public static final int STYLEABLE_101_INDEX_31 = 31;
  public static final int STYLEABLE_101_INDEX_32 = 32;
  public static final int STYLEABLE_101_INDEX_33 = 33;
  public static final int STYLEABLE_101_INDEX_34 = 34;
  /**
   * STYLEABLE_107, STYLEABLE_111 and STYLEABLE_112 each have one entry. Position 0 is therefore
   * the only one that can be read without an ArrayIndexOutOfBoundsException.
   */
  public static final int STYLEABLE_107_INDEX_0 = 0;
  public static final int STYLEABLE_111_INDEX_0 = 0;
  public static final int STYLEABLE_112_INDEX_0 = 0;
  /**
   * STYLEABLE_114 has ten entries, all named. Positions cannot be worked out from the values by
   * subtraction: INDEX_4 reads 2130968887, but INDEX_5 reads 2130968889 because 2130968888 is not
   * in this set.
   */
  public static final int STYLEABLE_114_INDEX_0 = 0;
  public static final int STYLEABLE_114_INDEX_1 = 1;
  public static final int STYLEABLE_114_INDEX_2 = 2;
  public static final int STYLEABLE_114_INDEX_3 = 3;
  public static final int STYLEABLE_114_INDEX_4 = 4;
  public static final int STYLEABLE_114_INDEX_5 = 5;
  public static final int STYLEABLE_114_INDEX_6 = 6;
  public static final int STYLEABLE_114_INDEX_7 = 7;
  public static final int STYLEABLE_114_INDEX_8 = 8;
  public static final int STYLEABLE_114_INDEX_9 = 9;
  /**
   * STYLEABLE_118 has ten entries, and all are named. These include 2130969611 at INDEX_8 and
   * 2130969619 at INDEX_9, values whose positions are left unnamed in several other sets.
   */
  public static final int STYLEABLE_118_INDEX_0 = 0;
  public static final int STYLEABLE_118_INDEX_1 = 1;
  public static final int STYLEABLE_118_INDEX_2 = 2;
  public static final int STYLEABLE_118_INDEX_3 = 3;
  public static final int STYLEABLE_118_INDEX_4 = 4;
  public static final int STYLEABLE_118_INDEX_5 = 5;
  public static final int STYLEABLE_118_INDEX_6 = 6;
  public static final int STYLEABLE_118_INDEX_7 = 7;
  public static final int STYLEABLE_118_INDEX_8 = 8;
  public static final int STYLEABLE_118_INDEX_9 = 9;
  /**
   * STYLEABLE_127 has 26 entries, all named. For INDEX_0 to INDEX_21 the value is 2130969696 plus
   * the index; for example, INDEX_10 reads 2130969706. INDEX_22 reads 2130969719, so the pattern
   * stops there, and values have to be taken from the array rather than computed.
   */
  public static final int STYLEABLE_127_INDEX_0 = 0;
  public static final int STYLEABLE_127_INDEX_1 = 1;
  public static final int STYLEABLE_127_INDEX_2 = 2;
  public static final int STYLEABLE_127_INDEX_3 = 3;
  public static final int STYLEABLE_127_INDEX_4 = 4;
  public static final int STYLEABLE_127_INDEX_5 = 5;
  public static final int STYLEABLE_127_INDEX_6 = 6;
  public static final int STYLEABLE_127_INDEX_7 = 7;
  public static final int STYLEABLE_127_INDEX_8 = 8;
  public static final int STYLEABLE_127_INDEX_9 = 9;
  public static final int STYLEABLE_127_INDEX_10 = 10;
  public static final int STYLEABLE_127_INDEX_11 = 11;
  public static final int STYLEABLE_127_INDEX_12 = 12;
  public static final int STYLEABLE_127_INDEX_13 = 13;
  public static final int STYLEABLE_127_INDEX_14 = 14;
  public static final int STYLEABLE_127_INDEX_15 = 15;
  public static final int STYLEABLE_127_INDEX_16 = 16;
  public static final int STYLEABLE_127_INDEX_17 = 17;
  public static final int STYLEABLE_127_INDEX_18 = 18;
  public static final int STYLEABLE_127_INDEX_19 = 19;
  public static final int STYLEABLE_127_INDEX_20 = 20;
  public static final int STYLEABLE_127_INDEX_21 = 21;
  public static final int STYLEABLE_127_INDEX_22 = 22;
  public static final int STYLEABLE_127_INDEX_23 = 23;
  public static final int STYLEABLE_127_INDEX_24 = 24;
  public static final int STYLEABLE_127_INDEX_25 = 25;
  /**
   * STYLEABLE_128 has 16 entries. Positions 0 to 10, 12 and 14 are named; 11 (16844165), 13
   * (2130969085) and 15 (2130969783) are not. STYLEABLE_128_INDEX_10 reads 16843692.
   */
  public static final int STYLEABLE_128_INDEX_0 = 0;
  public static final int STYLEABLE_128_INDEX_1 = 1;
  public static final int STYLEABLE_128_INDEX_2 = 2;
  public static final int STYLEABLE_128_INDEX_3 = 3;
  public static final int STYLEABLE_128_INDEX_4 = 4;
  public static final int STYLEABLE_128_INDEX_5 = 5;
  public static final int STYLEABLE_128_INDEX_6 = 6;
  public static final int STYLEABLE_128_INDEX_7 = 7;
  public static final int STYLEABLE_128_INDEX_8 = 8;
  public static final int STYLEABLE_128_INDEX_9 = 9;
  public static final int STYLEABLE_128_INDEX_10 = 10;
  /**
   * INDEX_12 reads 2130969075 and INDEX_14 reads 2130969728; each skips one unnamed neighbour.
   */
  public static final int STYLEABLE_128_INDEX_12 = 12;
  public static final int STYLEABLE_128_INDEX_14 = 14;
  /**
   * STYLEABLE_129 holds one entry, 2130969778, so 0 is its only valid position.
   */
  public static final int STYLEABLE_129_INDEX_0 = 0;
  /**
   * STYLEABLE_130 is the largest set that has index constants, with 67 entries at positions 0 to
   * 66. Constants cover 0 to 56 and 59 to 66. STYLEABLE_130_INDEX_7 reads 2130968690, the first
   * entry after seven smaller leading values, and INDEX_17 reads 2130968700.
   */
  public static final int STYLEABLE_130_INDEX_0 = 0;
  public static final int STYLEABLE_130_INDEX_1 = 1;
  public static final int STYLEABLE_130_INDEX_2 = 2;
  public static final int STYLEABLE_130_INDEX_3 = 3;
  public static final int STYLEABLE_130_INDEX_4 = 4;
  public static final int STYLEABLE_130_INDEX_5 = 5;
  public static final int STYLEABLE_130_INDEX_6 = 6;
  public static final int STYLEABLE_130_INDEX_7 = 7;
  public static final int STYLEABLE_130_INDEX_8 = 8;
  public static final int STYLEABLE_130_INDEX_9 = 9;
  public static final int STYLEABLE_130_INDEX_10 = 10;
  public static final int STYLEABLE_130_INDEX_11 = 11;
  public static final int STYLEABLE_130_INDEX_12 = 12;
  public static final int STYLEABLE_130_INDEX_13 = 13;
  public static final int STYLEABLE_130_INDEX_14 = 14;
  public static final int STYLEABLE_130_INDEX_15 = 15;
  public static final int STYLEABLE_130_INDEX_16 = 16;
  public static final int STYLEABLE_130_INDEX_17 = 17;
  public static final int STYLEABLE_130_INDEX_18 = 18;
  public static final int STYLEABLE_130_INDEX_19 = 19;
  public static final int STYLEABLE_130_INDEX_20 = 20;
  public static final int STYLEABLE_130_INDEX_21 = 21;
  public static final int STYLEABLE_130_INDEX_22 = 22;
  public static final int STYLEABLE_130_INDEX_23 = 23;
  public static final int STYLEABLE_130_INDEX_24 = 24;
  public static final int STYLEABLE_130_INDEX_25 = 25;
  public static final int STYLEABLE_130_INDEX_26 = 26;
  public static final int STYLEABLE_130_INDEX_27 = 27;
  public static final int STYLEABLE_130_INDEX_28 = 28;
  public static final int STYLEABLE_130_INDEX_29 = 29;
  public static final int STYLEABLE_130_INDEX_30 = 30;
  public static final int STYLEABLE_130_INDEX_31 = 31;
  public static final int STYLEABLE_130_INDEX_32 = 32;
  public static final int STYLEABLE_130_INDEX_33 = 33;
  public static final int STYLEABLE_130_INDEX_34 = 34;
  public static final int STYLEABLE_130_INDEX_35 = 35;
  public static final int STYLEABLE_130_INDEX_36 = 36;
  public static final int STYLEABLE_130_INDEX_37 = 37;
  public static final int STYLEABLE_130_INDEX_38 = 38;
  public static final int STYLEABLE_130_INDEX_39 = 39;
  public static final int STYLEABLE_130_INDEX_40 = 40;
  public static final int STYLEABLE_130_INDEX_41 = 41;
  public static final int STYLEABLE_130_INDEX_42 = 42;
  public static final int STYLEABLE_130_INDEX_43 = 43;
  public static final int STYLEABLE_130_INDEX_44 = 44;
  public static final int STYLEABLE_130_INDEX_45 = 45;
  public static final int STYLEABLE_130_INDEX_46 = 46;
  public static final int STYLEABLE_130_INDEX_47 = 47;
  public static final int STYLEABLE_130_INDEX_48 = 48;
  public static final int STYLEABLE_130_INDEX_49 = 49;
  public static final int STYLEABLE_130_INDEX_50 = 50;
  public static final int STYLEABLE_130_INDEX_51 = 51;
  public static final int STYLEABLE_130_INDEX_52 = 52;
  public static final int STYLEABLE_130_INDEX_53 = 53;
  public static final int STYLEABLE_130_INDEX_54 = 54;
  public static final int STYLEABLE_130_INDEX_55 = 55;
  public static final int STYLEABLE_130_INDEX_56 = 56;
  /**
   * Positions 57 and 58 of STYLEABLE_130 hold 2130969611 and 2130969619 and are not named. The
   * next constant is INDEX_59, which reads 2130969658.
   */
  public static final int STYLEABLE_130_INDEX_59 = 59;
  public static final int STYLEABLE_130_INDEX_60 = 60;
  public static final int STYLEABLE_130_INDEX_61 = 61;
  public static final int STYLEABLE_130_INDEX_62 = 62;
  public static final int STYLEABLE_130_INDEX_63 = 63;
  public static final int STYLEABLE_130_INDEX_64 = 64;
  public static final int STYLEABLE_130_INDEX_65 = 65;
  /**
   * INDEX_66 reads 2130969690, the last entry of STYLEABLE_130, since that array has length 67.
   */
  public static final int STYLEABLE_130_INDEX_66 = 66;
  /**
   * STYLEABLE_131 has three entries, all named. Its position 0 value, 16842804, is also at
   * position 0 of STYLEABLE_17, STYLEABLE_18, STYLEABLE_29, STYLEABLE_86 and STYLEABLE_133.
   */
  public static final int STYLEABLE_131_INDEX_0 = 0;
  public static final int STYLEABLE_131_INDEX_1 = 1;
  public static final int STYLEABLE_131_INDEX_2 = 2;
  /**
   * The arrays below are built when the class is initialised, in the order they are written, and
   * each final field keeps that one array object. STYLEABLE_1 has 29 entries, and no index
   * constant in this class names any of its positions.
   */
  public static final int[] STYLEABLE_1 = new int[] {2130968646, 2130968654, 2130968655, 2130968866, 2130968867,
      2130968868, 2130968869, 2130968870, 2130968871, 2130968909, 2130968926, 2130968927, 2130968958, 2130969097,
      2130969104, 2130969110, 2130969111, 2130969115, 2130969134, 2130969156, 2130969286, 2130969462, 2130969513,
      2130969524, 2130969525, 2130969683, 2130969687, 2130969815, 2130969829};
  /**
   * STYLEABLE_2 and STYLEABLE_3 each hold one value. 16842931 also opens STYLEABLE_43,
   * STYLEABLE_68 and STYLEABLE_101, and 16843071 opens STYLEABLE_27.
   */
  public static final int[] STYLEABLE_2 = new int[] {16842931};
  public static final int[] STYLEABLE_3 = new int[] {16843071};
  /**
   * STYLEABLE_4 has length zero, so a loop over it does nothing and any indexed read throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] STYLEABLE_4 = new int[0];
  public static final int[] STYLEABLE_5 = new int[] {2130968646, 2130968654, 2130968802, 2130969097, 2130969687,
      2130969829};
  public static final int[] STYLEABLE_6 = new int[] {2130968982, 2130969140};
  public static final int[] STYLEABLE_7 = new int[] {16842994, 2130968710, 2130968713, 2130969274, 2130969275,
      2130969458, 2130969630, 2130969636};
  /**
   * STYLEABLE_8 and STYLEABLE_121 list the same six values in the same order. Each initialiser
   * still creates its own array, so the two references are not == to each other, while
   * Arrays.equals on them returns true.
   */
  public static final int[] STYLEABLE_8 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] STYLEABLE_9 = new int[] {16842960, 16843161};
  /**
   * STYLEABLE_9 and STYLEABLE_10 both contain 16843161, at position 1 in the first and position 0
   * in the second. It is also the single entry of STYLEABLE_122.
   */
  public static final int[] STYLEABLE_10 = new int[] {16843161, 16843849, 16843850, 16843851};
  public static final int[] STYLEABLE_11 = new int[] {16842964, 16843919, 16844096, 2130968958, 2130968983,
      2130969261, 2130969262, 2130969673};
  public static final int[] STYLEABLE_12 = new int[] {2130969664, 2130969665, 2130969669, 2130969670};
  /**
   * STYLEABLE_13 is the set addressed by STYLEABLE_13_INDEX_0 to INDEX_2. Its three values rise by
   * one, from 2130969257 to 2130969259.
   */
  public static final int[] STYLEABLE_13 = new int[] {2130969257, 2130969258, 2130969259};
  /**
   * Like STYLEABLE_4, this set is empty, so it has no valid position at all.
   */
  public static final int[] STYLEABLE_14 = new int[0];
  public static final int[] STYLEABLE_15 = new int[] {16843033, 2130969655, 2130969813, 2130969814};
  public static final int[] STYLEABLE_16 = new int[] {16843074, 2130969809, 2130969810, 2130969811};
  public static final int[] STYLEABLE_17 = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
      16843667};
  /**
   * STYLEABLE_18 has 22 entries. It holds 2130969075 and 2130969085 at positions 16 and 17, and
   * 2130969728 and 2130969783 at 20 and 21. The same four values sit at positions 12 to 15 of
   * STYLEABLE_128.
   */
  public static final int[] STYLEABLE_18 = new int[] {16842804, 2130968640, 2130968641, 2130968642, 2130968643,
      2130968644, 2130968939, 2130968940, 2130968941, 2130968942, 2130968944, 2130968945, 2130968946, 2130968947,
      2130968962, 2130969039, 2130969075, 2130969085, 2130969182, 2130969265, 2130969728, 2130969783};
  /**
   * Each value in STYLEABLE_19 is strictly greater than the one before it, from 16842839 up to
   * 2130969904. Arrays.binarySearch therefore works on it as written, and that stays true only if
   * any new value is inserted at its sorted place.
   */
  public static final int[] STYLEABLE_19 = new int[] {16842839, 16842926, 2130968580, 2130968581, 2130968582,
      2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591,
      2130968592, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
      2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
      2130968611, 2130968612, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968639, 2130968683,
      2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968715, 2130968716, 2130968749, 2130968760,
      2130968815, 2130968816, 2130968817, 2130968819, 2130968820, 2130968821, 2130968822, 2130968840, 2130968842,
      2130968853, 2130968881, 2130968923, 2130968924, 2130968925, 2130968929, 2130968934, 2130968951, 2130968952,
      2130968955, 2130968956, 2130968957, 2130969110, 2130969128, 2130969270, 2130969271, 2130969272, 2130969273,
      2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
      2130969488, 2130969489, 2130969490, 2130969512, 2130969514, 2130969556, 2130969558, 2130969559, 2130969560,
      2130969604, 2130969605, 2130969606, 2130969607, 2130969647, 2130969648, 2130969694, 2130969751, 2130969753,
      2130969754, 2130969755, 2130969757, 2130969758, 2130969759, 2130969760, 2130969771, 2130969772, 2130969832,
      2130969833, 2130969835, 2130969836, 2130969881, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899,
      2130969900, 2130969901, 2130969902, 2130969903, 2130969904};
  /**
   * STYLEABLE_20 is the array addressed by STYLEABLE_20_INDEX_0 to INDEX_11. For example, INDEX_8
   * reads 2130969349 and INDEX_11 reads the last value, 2130969879.
   */
  public static final int[] STYLEABLE_20 = new int[] {2130968647, 2130968658, 2130968659, 2130968661, 2130968662,
      2130968663, 2130969112, 2130969113, 2130969349, 2130969468, 2130969878, 2130969879};
  public static final int[] STYLEABLE_21 = new int[] {16843065, 2130969102, 2130969135, 2130969402, 2130969623,
      2130969625, 2130969844, 2130969847, 2130969852};
  public static final int[] STYLEABLE_22 = new int[] {2130968656, 2130968958, 2130969000, 2130969001, 2130969002,
      2130969003, 2130969004, 2130969005, 2130969006, 2130969105, 2130969358, 2130969461, 2130969481, 2130969483,
      2130969484, 2130969570};
  public static final int[] STYLEABLE_23 = new int[] {16843072, 2130969150};
  /**
   * STYLEABLE_24 is the 22-entry array named by STYLEABLE_24_INDEX_0 to INDEX_20. Inserting a
   * value anywhere before its end shifts every later entry, so each constant at or past the
   * insertion point would need raising by one to keep reading the same value.
   */
  public static final int[] STYLEABLE_24 = new int[] {16843039, 16843040, 16843840, 2130968656, 2130968670,
      2130968671, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677, 2130968678, 2130969091, 2130969293,
      2130969294, 2130969295, 2130969481, 2130969483, 2130969484, 2130969487, 2130969611, 2130969619};
  public static final int[] STYLEABLE_25 = new int[] {2130968624};
  public static final int[] STYLEABLE_26 = new int[] {2130969555, 2130969622};
  public static final int[] STYLEABLE_27 = new int[] {16843071, 16843072, 2130968726, 2130968727, 2130968728,
      2130968730, 2130968731, 2130968732, 2130968872, 2130968873, 2130968875, 2130968876, 2130968878};
  public static final int[] STYLEABLE_28 = new int[] {16843016, 2130968746, 2130968747, 2130968748};
  /**
   * The STYLEABLE_29 index constants match this exact order: position 33 is 2130969103, 37 is
   * 2130969611 and 38 is 2130969619. Swapping any two entries silently swaps what two constants
   * read and raises no error.
   */
  public static final int[] STYLEABLE_29 = new int[] {16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
      16843237, 2130968752, 2130968753, 2130968757, 2130968758, 2130968761, 2130968762, 2130968763, 2130968765,
      2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968776, 2130968777, 2130968778,
      2130968780, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968972,
      2130969103, 2130969116, 2130969120, 2130969574, 2130969611, 2130969619, 2130969627, 2130969773, 2130969788};
  /**
   * Of the seven values in STYLEABLE_30, 2130968772 to 2130968774 rise by one at positions 1 to 3.
   */
  public static final int[] STYLEABLE_30 = new int[] {2130968751, 2130968772, 2130968773, 2130968774, 2130969608,
      2130969637, 2130969638};
  public static final int[] STYLEABLE_31 = new int[] {2130969136, 2130969138, 2130969139};
  public static final int[] STYLEABLE_32 = new int[] {2130968791, 2130968794};
  public static final int[] STYLEABLE_33 = new int[] {2130968792, 2130969332, 2130969609};
  public static final int[] STYLEABLE_34 = new int[] {2130968806, 2130968807, 2130968808, 2130968879, 2130968985,
      2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968999, 2130969087,
      2130969352, 2130969599, 2130969601, 2130969674, 2130969815, 2130969817, 2130969818, 2130969825, 2130969828,
      2130969831};
  public static final int[] STYLEABLE_35 = new int[] {2130969195, 2130969196};
  public static final int[] STYLEABLE_36 = new int[] {16843173, 16843551, 16844359, 2130968625, 2130969178};
  public static final int[] STYLEABLE_37 = new int[] {16843015, 2130968707, 2130968717, 2130968718};
  /**
   * STYLEABLE_38, STYLEABLE_39 and STYLEABLE_41 share long runs of values but begin differently,
   * so the same value lands at different positions. 2130969055 is at position 36 here, 37 in
   * STYLEABLE_39 and 40 in STYLEABLE_41. None of the three has index constants in this class.
   */
  public static final int[] STYLEABLE_38 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
      16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629,
      2130968630, 2130968665, 2130968666, 2130968667, 2130968745, 2130968861, 2130968862, 2130968938, 2130969055,
      2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064,
      2130969065, 2130969066, 2130969067, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969093,
      2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205,
      2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
      2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
      2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
      2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
      2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
      2130969252, 2130969255, 2130969260, 2130969452, 2130969453, 2130969496, 2130969503, 2130969510, 2130969550,
      2130969551, 2130969552, 2130969855, 2130969857, 2130969859, 2130969886};
  /**
   * STYLEABLE_39 differs from STYLEABLE_38 in its opening values, for example 16842965 to 16842969
   * and 16844091 to 16844092. This moves 2130969055 from position 36 there to 37 here.
   */
  public static final int[] STYLEABLE_39 = new int[] {16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
      16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
      16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968665, 2130968666,
      2130968667, 2130968745, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968858, 2130968861,
      2130968862, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
      2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969069, 2130969070, 2130969071, 2130969072,
      2130969073, 2130969093, 2130969189, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
      2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
      2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
      2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
      2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
      2130969239, 2130969240, 2130969241, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
      2130969249, 2130969250, 2130969251, 2130969252, 2130969255, 2130969256, 2130969260};
  public static final int[] STYLEABLE_40 = new int[] {2130968864, 2130969509};
  /**
   * STYLEABLE_41 has 16843189 and 16843190 at positions 13 and 14, which STYLEABLE_38 lacks, and
   * 2130968857 and 2130968922 further on. Together these push 2130969055 to position 40.
   */
  public static final int[] STYLEABLE_41 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
      16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
      16843840, 2130968629, 2130968630, 2130968665, 2130968666, 2130968667, 2130968745, 2130968857, 2130968861,
      2130968862, 2130968922, 2130968938, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060,
      2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969069, 2130969070,
      2130969071, 2130969072, 2130969073, 2130969093, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201,
      2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
      2130969211, 2130969212, 2130969213, 2130969214, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
      2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
      2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969239,
      2130969240, 2130969241, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
      2130969250, 2130969251, 2130969252, 2130969255, 2130969260, 2130969452, 2130969453, 2130969496, 2130969503,
      2130969510, 2130969552, 2130969857, 2130969859};
  public static final int[] STYLEABLE_42 = new int[] {2130969177, 2130969672};
  public static final int[] STYLEABLE_43 = new int[] {16842931, 2130969192, 2130969193, 2130969194, 2130969243,
      2130969253, 2130969254};
  public static final int[] STYLEABLE_44 = new int[] {2130968637, 2130968903, 2130968904, 2130968905, 2130968906,
      2130968907, 2130968908, 2130968910, 2130968911, 2130968912, 2130969400};
  public static final int[] STYLEABLE_45 = new int[] {2130968635, 2130968636, 2130968664, 2130968814, 2130968943,
      2130969090, 2130969646, 2130969794};
  /**
   * STYLEABLE_46 holds only 2130968958. That value also appears in STYLEABLE_1, STYLEABLE_22,
   * STYLEABLE_47 and STYLEABLE_49, among others.
   */
  public static final int[] STYLEABLE_46 = new int[] {2130968958};
  public static final int[] STYLEABLE_47 = new int[] {2130968805, 2130968958, 2130968993, 2130969103, 2130969627,
      2130969631};
  public static final int[] STYLEABLE_48 = new int[] {2130968668, 2130968669};
  /**
   * STYLEABLE_49 is the 39-entry array addressed by STYLEABLE_49_INDEX_* constants. Each position
   * p from 6 to 29 holds 2130969001 plus p; for example, p = 6 gives 2130969007. Position 30 holds
   * 2130969103 rather than 2130969031, because the run ends at 29.
   */
  public static final int[] STYLEABLE_49 = new int[] {16842766, 2130968656, 2130968657, 2130968682, 2130968958,
      2130968972, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014,
      2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023,
      2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969103, 2130969114,
      2130969351, 2130969520, 2130969574, 2130969611, 2130969619, 2130969627, 2130969874};
  public static final int[] STYLEABLE_50 = new int[] {2130968668};
  public static final int[] STYLEABLE_51 = new int[] {2130969167, 2130969268};
  /**
   * The seven values of STYLEABLE_52 rise by one, from 2130969077 to 2130969083.
   */
  public static final int[] STYLEABLE_52 = new int[] {2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
      2130969082, 2130969083};
  public static final int[] STYLEABLE_53 = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969074,
      2130969084, 2130969085, 2130969086, 2130969864};
  /**
   * STYLEABLE_54 is the three-entry array behind STYLEABLE_54_INDEX_0 to INDEX_2, so INDEX_0 reads
   * 16843017.
   */
  public static final int[] STYLEABLE_54 = new int[] {16843017, 16843264, 2130969088};
  /**
   * STYLEABLE_56 is STYLEABLE_55 without its middle value 16842960. As a result, 16842961 is at
   * position 2 in STYLEABLE_55 but at position 1 in STYLEABLE_56.
   */
  public static final int[] STYLEABLE_55 = new int[] {16842755, 16842960, 16842961};
  public static final int[] STYLEABLE_56 = new int[] {16842755, 16842961};
  public static final int[] STYLEABLE_57 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
      16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
  public static final int[] STYLEABLE_58 = new int[] {16843173, 16844052};
  public static final int[] STYLEABLE_59 = new int[] {2130968627, 2130968679, 2130968701, 2130968880, 2130968900,
      2130969129, 2130969130, 2130969131, 2130969132, 2130969478, 2130969576, 2130969582, 2130969592, 2130969888};
  public static final int[] STYLEABLE_60 = new int[] {2130969293, 2130969294, 2130969295, 2130969481, 2130969483,
      2130969484, 2130969487};
  public static final int[] STYLEABLE_61 = new int[] {16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968902, 2130969089, 2130969452, 2130969454,
      2130969855, 2130969857, 2130969859};
  /**
   * STYLEABLE_62 and STYLEABLE_64 both have 21 entries and agree on the first 16. From position 16
   * on, STYLEABLE_62 reads 2130969890 to 2130969894 while STYLEABLE_64 reads 2130969889 to
   * 2130969893, so position 16 gives different numbers in the two sets.
   */
  public static final int[] STYLEABLE_62 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130968902, 2130969089, 2130969452, 2130969454, 2130969857, 2130969859,
      2130969890, 2130969891, 2130969892, 2130969893, 2130969894};
  public static final int[] STYLEABLE_63 = new int[] {2130968902, 2130968938, 2130969089, 2130969175, 2130969454,
      2130969496, 2130969498, 2130969499, 2130969500, 2130969501, 2130969640, 2130969857};
  public static final int[] STYLEABLE_64 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130968902, 2130969089, 2130969452, 2130969454, 2130969857, 2130969859,
      2130969889, 2130969890, 2130969891, 2130969892, 2130969893};
  public static final int[] STYLEABLE_65 = new int[] {2130969089, 2130969454, 2130969455, 2130969456, 2130969470,
      2130969472, 2130969473, 2130969861, 2130969862, 2130969863, 2130969883, 2130969884, 2130969885};
  public static final int[] STYLEABLE_66 = new int[] {16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
      16843002, 16843701, 16843702, 2130968665, 2130968666, 2130968667, 2130968745, 2130968861, 2130968862,
      2130969093, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
      2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
      2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
      2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969232,
      2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
      2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
      2130969252, 2130969255, 2130969260, 2130969350, 2130969354, 2130969401, 2130969405};
  public static final int[] STYLEABLE_67 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130968927,
      2130968932, 2130969356, 2130969626};
  public static final int[] STYLEABLE_68 = new int[] {16842931, 16842996, 16842997, 16843137};
  public static final int[] STYLEABLE_69 = new int[] {2130969133, 2130969137};
  public static final int[] STYLEABLE_70 = new int[] {16843436, 16843437};
  public static final int[] STYLEABLE_71 = new int[] {2130968649, 2130968650, 2130968651, 2130968652};
  public static final int[] STYLEABLE_72 = new int[] {2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
      2130969309};
  /**
   * STYLEABLE_73 is the six-entry array for STYLEABLE_73_INDEX_0 to INDEX_5. INDEX_0 reads
   * 16843296 and INDEX_5 reads 2130969635.
   */
  public static final int[] STYLEABLE_73 = new int[] {16843296, 16843916, 2130969632, 2130969633, 2130969634,
      2130969635};
  /**
   * The entries of STYLEABLE_74 at positions 17 and 18, 2130969611 and 2130969619, are exactly the
   * contents of STYLEABLE_83.
   */
  public static final int[] STYLEABLE_74 = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
      2130968656, 2130968657, 2130968888, 2130968958, 2130969115, 2130969117, 2130969118, 2130969119, 2130969121,
      2130969122, 2130969574, 2130969611, 2130969619, 2130969675, 2130969676, 2130969830};
  public static final int[] STYLEABLE_75 = new int[] {2130968750, 2130969608, 2130969638};
  /**
   * The unnamed positions 0 and 5 of STYLEABLE_76 still count toward the positions of the entries
   * after them. Removing 16843277 from the front would make every STYLEABLE_76_INDEX_* constant
   * read the value one place further on.
   */
  public static final int[] STYLEABLE_76 = new int[] {16843277, 2130968913, 2130968914, 2130968915, 2130968916,
      2130969467, 2130969557, 2130969905, 2130969906, 2130969907};
  public static final int[] STYLEABLE_77 = new int[] {16843191, 16843192, 16843193, 16843194, 2130969148,
      2130969160, 2130969161, 2130969168, 2130969169, 2130969173};
  public static final int[] STYLEABLE_78 = new int[] {16843237, 2130968729, 2130968752, 2130968754, 2130968755,
      2130968756, 2130968757, 2130969574, 2130969611, 2130969619, 2130969666, 2130969675, 2130969676};
  /**
   * STYLEABLE_79 begins with 16843015 and 2130968707, the same two values that open STYLEABLE_37.
   */
  public static final int[] STYLEABLE_79 = new int[] {16843015, 2130968707, 2130968709, 2130968711, 2130968712,
      2130968717, 2130968744, 2130968759, 2130968973, 2130968979, 2130969875};
  public static final int[] STYLEABLE_80 = new int[] {2130969667, 2130969668};
  public static final int[] STYLEABLE_81 = new int[] {2130968928, 2130968930, 2130968931, 2130968933, 2130969183};
  /**
   * STYLEABLE_82 repeats, in the same order, STYLEABLE_79[5] and STYLEABLE_79[10].
   */
  public static final int[] STYLEABLE_82 = new int[] {2130968717, 2130969875};
  public static final int[] STYLEABLE_83 = new int[] {2130969611, 2130969619};
  public static final int[] STYLEABLE_84 = new int[] {2130969797, 2130969798, 2130969799, 2130969848, 2130969849,
      2130969850};
  public static final int[] STYLEABLE_85 = new int[] {16843958, 16844159, 2130969265};
  public static final int[] STYLEABLE_86 = new int[] {16842804, 16844159, 2130969265};
  public static final int[] STYLEABLE_87 = new int[] {2130968793, 2130969176};
  public static final int[] STYLEABLE_88 = new int[] {2130969287, 2130969289, 2130969461, 2130969684, 2130969816};
  public static final int[] STYLEABLE_89 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  public static final int[] STYLEABLE_90 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
      16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615,
      2130968626, 2130968865, 2130969121, 2130969122, 2130969469, 2130969624, 2130969838};
  public static final int[] STYLEABLE_91 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
      16843057, 2130969518, 2130969677};
  public static final int[] STYLEABLE_92 = new int[] {2130969406, 2130969407, 2130969408, 2130969409, 2130969410,
      2130969411};
  public static final int[] STYLEABLE_93 = new int[] {2130968629, 2130968630, 2130968938, 2130969451, 2130969453,
      2130969496, 2130969550, 2130969551, 2130969552, 2130969857};
  public static final int[] STYLEABLE_94 = new int[] {2130969471, 2130969474};
  public static final int[] STYLEABLE_95 = new int[] {2130968633, 2130968901, 2130969189, 2130969412, 2130969452,
      2130969628};
  public static final int[] STYLEABLE_96 = new int[] {2130968917, 2130969190};
  public static final int[] STYLEABLE_97 = new int[] {2130969725, 2130969726, 2130969727};
  public static final int[] STYLEABLE_98 = new int[] {16843093, 16843097, 16843173, 2130969292, 2130969611};
  public static final int[] STYLEABLE_99 = new int[] {2130968656, 2130968958, 2130969146, 2130969147, 2130969152,
      2130969153, 2130969157, 2130969158, 2130969159, 2130969171, 2130969172, 2130969173, 2130969181, 2130969357};
  public static final int[] STYLEABLE_100 = new int[] {2130969096, 2130969155, 2130969359, 2130969481, 2130969487};
  /**
   * In STYLEABLE_101, 2130969152 and 2130969153 sit at positions 13 and 14. In STYLEABLE_99 the
   * same pair sits at 4 and 5, another case where a position is valid for one set only.
   */
  public static final int[] STYLEABLE_101 = new int[] {16842931, 16842964, 16842973, 16843039, 2130968685,
      2130968930, 2130968931, 2130968949, 2130968958, 2130969096, 2130969147, 2130969149, 2130969151, 2130969152,
      2130969153, 2130969154, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
      2130969166, 2130969170, 2130969173, 2130969174, 2130969357, 2130969611, 2130969619, 2130969678, 2130969679,
      2130969680, 2130969681, 2130969839};
  public static final int[] STYLEABLE_102 = new int[] {2130968790, 2130969724};
  public static final int[] STYLEABLE_103 = new int[] {2130968638, 2130968935, 2130968936, 2130968937, 2130969263,
      2130969346, 2130969353, 2130969457, 2130969465, 2130969476, 2130969575, 2130969650, 2130969651, 2130969652,
      2130969653, 2130969654, 2130969840, 2130969841, 2130969842};
  public static final int[] STYLEABLE_104 = new int[] {16843126, 16843465, 2130969477};
  public static final int[] STYLEABLE_105 = new int[] {2130969663};
  public static final int[] STYLEABLE_106 = new int[] {16842972, 16843551, 2130969231, 2130969452, 2130969886};
  public static final int[] STYLEABLE_107 = new int[] {2130969332};
  public static final int[] STYLEABLE_108 = new int[] {2130969403, 2130969877};
  public static final int[] STYLEABLE_109 = new int[] {2130969480, 2130969486};
  public static final int[] STYLEABLE_110 = new int[] {16842948, 16842987, 16842993, 2130969034, 2130969035,
      2130969036, 2130969037, 2130969038, 2130969191, 2130969573, 2130969645, 2130969656};
  public static final int[] STYLEABLE_111 = new int[] {2130969141};
  public static final int[] STYLEABLE_112 = new int[] {2130968675};
  public static final int[] STYLEABLE_113 = new int[] {16842970, 16843039, 16843296, 16843364, 2130968795,
      2130968856, 2130968918, 2130969092, 2130969123, 2130969188, 2130969553, 2130969554, 2130969602, 2130969603,
      2130969682, 2130969691, 2130969887};
  /**
   * STYLEABLE_114 is the ten-entry array for STYLEABLE_114_INDEX_0 to INDEX_9. It runs from
   * 2130968883 to 2130968893, with 2130968888 absent.
   */
  public static final int[] STYLEABLE_114 = new int[] {2130968883, 2130968884, 2130968885, 2130968886, 2130968887,
      2130968889, 2130968890, 2130968891, 2130968892, 2130968893};
  public static final int[] STYLEABLE_115 = new int[] {2130968872, 2130968873, 2130968874, 2130968875, 2130968876,
      2130968877, 2130968878, 2130969611, 2130969619, 2130969675, 2130969676};
  public static final int[] STYLEABLE_116 = new int[] {16842766, 16842788, 16843078, 16843486, 16843487,
      2130969094, 2130969095, 2130969179, 2130969180, 2130969795, 2130969796, 2130969800, 2130969801, 2130969802,
      2130969806, 2130969807, 2130969808, 2130969812, 2130969844, 2130969845, 2130969846, 2130969851};
  public static final int[] STYLEABLE_117 = new int[] {2130969642, 2130969643, 2130969644};
  /**
   * STYLEABLE_118 is the ten-entry array for STYLEABLE_118_INDEX_0 to INDEX_9. INDEX_0 reads
   * 16843039 and INDEX_6 reads 2130968958.
   */
  public static final int[] STYLEABLE_118 = new int[] {16843039, 2130968614, 2130968631, 2130968653, 2130968656,
      2130968657, 2130968958, 2130969347, 2130969611, 2130969619};
  public static final int[] STYLEABLE_119 = new int[] {16842930, 16843126, 16843131, 16843362, 2130969513};
  public static final int[] STYLEABLE_120 = new int[] {16842960, 2130968863};
  /**
   * STYLEABLE_121 has the same six values as STYLEABLE_8 but is a separate array object.
   */
  public static final int[] STYLEABLE_121 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] STYLEABLE_122 = new int[] {16843161};
  public static final int[] STYLEABLE_123 = new int[] {2130968919};
  public static final int[] STYLEABLE_124 = new int[] {16843044, 16843045, 16843074, 2130969629, 2130969649,
      2130969692, 2130969693, 2130969695, 2130969803, 2130969804, 2130969805, 2130969843, 2130969853, 2130969854};
  public static final int[] STYLEABLE_125 = new int[] {2130969875};
  public static final int[] STYLEABLE_126 = new int[] {16842754, 16842994, 16843087};
  /**
   * STYLEABLE_127 is the 26-entry array behind STYLEABLE_127_INDEX_0 to INDEX_25. After 2130969717
   * at position 21 it moves to 2130969719, 2130969721, 2130969722 and 2130969723.
   */
  public static final int[] STYLEABLE_127 = new int[] {2130969696, 2130969697, 2130969698, 2130969699, 2130969700,
      2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709,
      2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969719,
      2130969721, 2130969722, 2130969723};
  /**
   * The last four entries of STYLEABLE_128, 2130969075, 2130969085, 2130969728 and 2130969783,
   * also occur in STYLEABLE_18. Only two of them, at positions 12 and 14, can be reached here by
   * name.
   */
  public static final int[] STYLEABLE_128 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
      16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969075, 2130969085, 2130969728, 2130969783};
  public static final int[] STYLEABLE_129 = new int[] {2130969778};
  /**
   * STYLEABLE_130 is the 67-entry array for the STYLEABLE_130_INDEX_* constants, so their range of
   * 0 to 66 fits its length exactly.
   */
  public static final int[] STYLEABLE_130 = new int[] {16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
      16843098, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697,
      2130968698, 2130968699, 2130968700, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899,
      2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968974, 2130968975, 2130968976,
      2130968977, 2130968978, 2130968980, 2130968981, 2130968984, 2130969098, 2130969099, 2130969100, 2130969101,
      2130969106, 2130969107, 2130969108, 2130969109, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495,
      2130969506, 2130969507, 2130969508, 2130969515, 2130969516, 2130969517, 2130969611, 2130969619, 2130969658,
      2130969659, 2130969660, 2130969661, 2130969662, 2130969688, 2130969689, 2130969690};
  /**
   * STYLEABLE_131 is the three-entry array for STYLEABLE_131_INDEX_0 to INDEX_2. INDEX_1 and
   * INDEX_2 read 2130968970 and 2130968971.
   */
  public static final int[] STYLEABLE_131 = new int[] {16842804, 2130968970, 2130968971};
  public static final int[] STYLEABLE_132 = new int[] {16842927, 16843072, 2130968708, 2130968803, 2130968804,
      2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130969286, 2130969288, 2130969348,
      2130969357, 2130969459, 2130969460, 2130969513, 2130969683, 2130969685, 2130969686, 2130969815, 2130969819,
      2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969826, 2130969827};
  public static final int[] STYLEABLE_133 = new int[] {16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
      16843087, 2130968656};
  public static final int[] STYLEABLE_134 = new int[] {16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
      16843558, 16843559, 16843560, 16843770, 16843840, 2130969855};
  public static final int[] STYLEABLE_135 = new int[] {16842960, 2130968645, 2130968859, 2130968860, 2130968953,
      2130969190, 2130969449, 2130969496, 2130969657, 2130969856, 2130969858};
  public static final int[] STYLEABLE_136 = new int[] {2130968863, 2130969566, 2130969567, 2130969568, 2130969569};
  public static final int[] STYLEABLE_137 = new int[] {16842752, 16842970, 2130969482, 2130969485, 2130969793};
  public static final int[] STYLEABLE_138 = new int[] {16842964, 2130968656, 2130968657};
  /**
   * STYLEABLE_139 holds just 16842948, the value that opens STYLEABLE_38, STYLEABLE_39,
   * STYLEABLE_41 and STYLEABLE_66.
   */
  public static final int[] STYLEABLE_139 = new int[] {16842948};
  /**
   * STYLEABLE_140 is the last field and has three entries: 16842960, 16842994 and 16842995. No
   * constant in this class names any of its positions.
   */
  public static final int[] STYLEABLE_140 = new int[] {16842960, 16842994, 16842995};
}
