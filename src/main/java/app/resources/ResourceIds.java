/*
 * Pure data holder: positional numbers in the ATTR_INDEX_ fields and integer id lists in the
 * ATTRS_ arrays, with no methods or behaviour of its own. A position only means something next to
 * an id array, where it picks the entry at that zero-based place, so whoever reads a position has
 * to read it against an array long enough to hold it. Nothing in this class ties a given index
 * field to a given array. Every field is static and non-final, so a read sees whatever the field
 * holds at that moment, and each array is one shared instance whose elements every reader sees.
 */
package app.resources;

/**
 * Attribute indices and the attribute id sets they index into, used when reading styled attributes.
 */
public final class ResourceIds
{

	/**
	 * Each ATTR_INDEX_ value is a zero-based position, so 3 names the fourth entry of the array it
	 * is read against; read against ATTRS_1 it would pick 2130968903. A position is usable only
	 * while it stays below that array's length: against the one-entry ATTRS_2 a read at 3 throws
	 * ArrayIndexOutOfBoundsException instead of returning a value.
	 */
	public static int ATTR_INDEX_1 = 3;
	/**
	 * Zero picks the first entry, which is also the only valid position in one-entry arrays such
	 * as ATTRS_2, ATTRS_3 or ATTRS_25. Against the empty ATTRS_4 or ATTRS_14, even zero is out of
	 * range.
	 */
	public static int ATTR_INDEX_2 = 0;
	public static int ATTR_INDEX_3 = 0;
	/**
	 * 1 is the second entry, and for a two-entry array it is also the last: read against ATTRS_6
	 * it gives 2130969206, while 2 would already throw there.
	 */
	public static int ATTR_INDEX_4 = 1;
	public static int ATTR_INDEX_5 = 3;
	public static int ATTR_INDEX_6 = 1;
	/**
	 * 53 is far above its neighbours, so it only fits arrays with at least 54 entries. The fields
	 * that follow in the same place in each later run, ATTR_INDEX_15, 21, 28, 33, 40, 47, 55 and
	 * 63, rise one at a time from 54 to 61.
	 */
	public static int ATTR_INDEX_7 = 53;
	/**
	 * From here, ATTR_INDEX_8, 16, 22, 29, 34, 41, 48 and 56 climb 4, 5, 6 and so on up to 11, and
	 * further fields keep the run going up to 26 at ATTR_INDEX_171. If an id were added to an
	 * array before a position, that position would then point one entry too early.
	 */
	public static int ATTR_INDEX_8 = 4;
	public static int ATTR_INDEX_9 = 1;
	public static int ATTR_INDEX_10 = 1;
	/**
	 * 2 needs at least three entries. Read against ATTRS_56 it gives 16842961, but ATTRS_57 holds
	 * only two ids, so there the same 2 is out of range.
	 */
	public static int ATTR_INDEX_11 = 2;
	public static int ATTR_INDEX_12 = 4;
	public static int ATTR_INDEX_13 = 0;
	public static int ATTR_INDEX_14 = 2;
	/**
	 * 54 is the next step after ATTR_INDEX_7's 53. It lies past the end of most arrays here: the
	 * 29-entry ATTRS_1, for one, would throw on it.
	 */
	public static int ATTR_INDEX_15 = 54;
	public static int ATTR_INDEX_16 = 5;
	public static int ATTR_INDEX_17 = 2;
	public static int ATTR_INDEX_18 = 2;
	public static int ATTR_INDEX_19 = 5;
	public static int ATTR_INDEX_20 = 3;
	public static int ATTR_INDEX_21 = 55;
	public static int ATTR_INDEX_22 = 6;
	public static int ATTR_INDEX_23 = 0;
	public static int ATTR_INDEX_24 = 3;
	public static int ATTR_INDEX_25 = 6;
	public static int ATTR_INDEX_26 = 0;
	public static int ATTR_INDEX_27 = 4;
	public static int ATTR_INDEX_28 = 56;
	public static int ATTR_INDEX_29 = 7;
	public static int ATTR_INDEX_30 = 0;
	public static int ATTR_INDEX_31 = 1;
	public static int ATTR_INDEX_32 = 5;
	public static int ATTR_INDEX_33 = 57;
	public static int ATTR_INDEX_34 = 8;
	public static int ATTR_INDEX_35 = 1;
	public static int ATTR_INDEX_36 = 1;
	public static int ATTR_INDEX_37 = 0;
	public static int ATTR_INDEX_38 = 2;
	public static int ATTR_INDEX_39 = 6;
	public static int ATTR_INDEX_40 = 58;
	public static int ATTR_INDEX_41 = 9;
	public static int ATTR_INDEX_42 = 0;
	public static int ATTR_INDEX_43 = 2;
	public static int ATTR_INDEX_44 = 2;
	public static int ATTR_INDEX_45 = 2;
	public static int ATTR_INDEX_46 = 7;
	public static int ATTR_INDEX_47 = 59;
	public static int ATTR_INDEX_48 = 10;
	public static int ATTR_INDEX_49 = 1;
	public static int ATTR_INDEX_50 = 3;
	public static int ATTR_INDEX_51 = 3;
	public static int ATTR_INDEX_52 = 3;
	public static int ATTR_INDEX_53 = 0;
	public static int ATTR_INDEX_54 = 8;
	public static int ATTR_INDEX_55 = 60;
	public static int ATTR_INDEX_56 = 11;
	public static int ATTR_INDEX_57 = 3;
	public static int ATTR_INDEX_58 = 4;
	public static int ATTR_INDEX_59 = 4;
	public static int ATTR_INDEX_60 = 4;
	public static int ATTR_INDEX_61 = 1;
	public static int ATTR_INDEX_62 = 9;
	public static int ATTR_INDEX_63 = 61;
	public static int ATTR_INDEX_64 = 12;
	public static int ATTR_INDEX_65 = 4;
	public static int ATTR_INDEX_66 = 5;
	public static int ATTR_INDEX_67 = 5;
	public static int ATTR_INDEX_68 = 2;
	public static int ATTR_INDEX_69 = 10;
	/**
	 * The run through ATTR_INDEX_63 ends at 61 and picks up here at 64, so that run never uses
	 * positions 62 and 63. It then climbs by one per field through ATTR_INDEX_77, 84, 91 and
	 * onward to 73.
	 */
	public static int ATTR_INDEX_70 = 64;
	public static int ATTR_INDEX_71 = 13;
	public static int ATTR_INDEX_72 = 5;
	public static int ATTR_INDEX_73 = 7;
	public static int ATTR_INDEX_74 = 6;
	public static int ATTR_INDEX_75 = 3;
	public static int ATTR_INDEX_76 = 11;
	public static int ATTR_INDEX_77 = 65;
	public static int ATTR_INDEX_78 = 14;
	public static int ATTR_INDEX_79 = 6;
	public static int ATTR_INDEX_80 = 8;
	public static int ATTR_INDEX_81 = 7;
	public static int ATTR_INDEX_82 = 4;
	public static int ATTR_INDEX_83 = 12;
	public static int ATTR_INDEX_84 = 66;
	public static int ATTR_INDEX_85 = 15;
	public static int ATTR_INDEX_86 = 7;
	public static int ATTR_INDEX_87 = 9;
	public static int ATTR_INDEX_88 = 8;
	/**
	 * 5 is the last valid position in a six-entry array: against ATTRS_8 it gives 16843533, and 6
	 * would throw.
	 */
	public static int ATTR_INDEX_89 = 5;
	public static int ATTR_INDEX_90 = 13;
	public static int ATTR_INDEX_91 = 67;
	public static int ATTR_INDEX_92 = 16;
	public static int ATTR_INDEX_93 = 8;
	public static int ATTR_INDEX_94 = 10;
	public static int ATTR_INDEX_95 = 9;
	public static int ATTR_INDEX_96 = 6;
	public static int ATTR_INDEX_97 = 14;
	public static int ATTR_INDEX_98 = 68;
	public static int ATTR_INDEX_99 = 17;
	public static int ATTR_INDEX_100 = 9;
	public static int ATTR_INDEX_101 = 10;
	public static int ATTR_INDEX_102 = 7;
	public static int ATTR_INDEX_103 = 15;
	public static int ATTR_INDEX_104 = 69;
	public static int ATTR_INDEX_105 = 18;
	public static int ATTR_INDEX_106 = 10;
	/**
	 * A zero in the middle of larger values is still just the first entry of whatever array it is
	 * read against. The values in these fields carry no order among themselves.
	 */
	public static int ATTR_INDEX_107 = 0;
	public static int ATTR_INDEX_108 = 11;
	public static int ATTR_INDEX_109 = 8;
	public static int ATTR_INDEX_110 = 16;
	public static int ATTR_INDEX_111 = 70;
	public static int ATTR_INDEX_112 = 19;
	public static int ATTR_INDEX_113 = 11;
	public static int ATTR_INDEX_114 = 0;
	public static int ATTR_INDEX_115 = 1;
	public static int ATTR_INDEX_116 = 12;
	public static int ATTR_INDEX_117 = 9;
	public static int ATTR_INDEX_118 = 17;
	public static int ATTR_INDEX_119 = 71;
	public static int ATTR_INDEX_120 = 20;
	public static int ATTR_INDEX_121 = 12;
	public static int ATTR_INDEX_122 = 0;
	public static int ATTR_INDEX_123 = 1;
	public static int ATTR_INDEX_124 = 2;
	public static int ATTR_INDEX_125 = 13;
	public static int ATTR_INDEX_126 = 10;
	public static int ATTR_INDEX_127 = 18;
	public static int ATTR_INDEX_128 = 72;
	public static int ATTR_INDEX_129 = 21;
	public static int ATTR_INDEX_130 = 13;
	public static int ATTR_INDEX_131 = 2;
	public static int ATTR_INDEX_132 = 2;
	public static int ATTR_INDEX_133 = 3;
	public static int ATTR_INDEX_134 = 14;
	public static int ATTR_INDEX_135 = 11;
	public static int ATTR_INDEX_136 = 19;
	/**
	 * 73 is the largest value among all ATTR_INDEX_ fields, and every one of them is between 0 and
	 * 73. Reading 73 needs an array of at least 74 entries; ATTRS_133 has exactly 74, so 73 is its
	 * last valid position.
	 */
	public static int ATTR_INDEX_137 = 73;
	public static int ATTR_INDEX_138 = 22;
	public static int ATTR_INDEX_139 = 14;
	public static int ATTR_INDEX_140 = 3;
	public static int ATTR_INDEX_141 = 3;
	public static int ATTR_INDEX_142 = 4;
	public static int ATTR_INDEX_143 = 15;
	public static int ATTR_INDEX_144 = 12;
	public static int ATTR_INDEX_145 = 20;
	public static int ATTR_INDEX_146 = 23;
	public static int ATTR_INDEX_147 = 15;
	public static int ATTR_INDEX_148 = 4;
	public static int ATTR_INDEX_149 = 4;
	public static int ATTR_INDEX_150 = 5;
	public static int ATTR_INDEX_151 = 16;
	public static int ATTR_INDEX_152 = 13;
	public static int ATTR_INDEX_153 = 21;
	public static int ATTR_INDEX_154 = 0;
	public static int ATTR_INDEX_155 = 24;
	public static int ATTR_INDEX_156 = 16;
	public static int ATTR_INDEX_157 = 5;
	public static int ATTR_INDEX_158 = 6;
	public static int ATTR_INDEX_159 = 17;
	public static int ATTR_INDEX_160 = 14;
	public static int ATTR_INDEX_161 = 22;
	public static int ATTR_INDEX_162 = 1;
	public static int ATTR_INDEX_163 = 25;
	public static int ATTR_INDEX_164 = 17;
	public static int ATTR_INDEX_165 = 6;
	public static int ATTR_INDEX_166 = 7;
	public static int ATTR_INDEX_167 = 18;
	public static int ATTR_INDEX_168 = 15;
	public static int ATTR_INDEX_169 = 23;
	public static int ATTR_INDEX_170 = 2;
	public static int ATTR_INDEX_171 = 26;
	public static int ATTR_INDEX_172 = 18;
	public static int ATTR_INDEX_173 = 0;
	public static int ATTR_INDEX_174 = 8;
	public static int ATTR_INDEX_175 = 19;
	public static int ATTR_INDEX_176 = 16;
	/**
	 * A second climbing run starts here: ATTR_INDEX_177, 184, 190, 196, 204, 214 and onward rise
	 * by one from 24 to 52 at ATTR_INDEX_392. That ends just below the 53 held by ATTR_INDEX_7.
	 */
	public static int ATTR_INDEX_177 = 24;
	public static int ATTR_INDEX_178 = 19;
	public static int ATTR_INDEX_179 = 0;
	public static int ATTR_INDEX_180 = 1;
	public static int ATTR_INDEX_181 = 9;
	public static int ATTR_INDEX_182 = 20;
	public static int ATTR_INDEX_183 = 17;
	public static int ATTR_INDEX_184 = 25;
	public static int ATTR_INDEX_185 = 20;
	public static int ATTR_INDEX_186 = 1;
	public static int ATTR_INDEX_187 = 2;
	public static int ATTR_INDEX_188 = 21;
	public static int ATTR_INDEX_189 = 18;
	public static int ATTR_INDEX_190 = 26;
	public static int ATTR_INDEX_191 = 0;
	public static int ATTR_INDEX_192 = 21;
	public static int ATTR_INDEX_193 = 3;
	public static int ATTR_INDEX_194 = 22;
	public static int ATTR_INDEX_195 = 19;
	public static int ATTR_INDEX_196 = 27;
	public static int ATTR_INDEX_197 = 1;
	public static int ATTR_INDEX_198 = 22;
	public static int ATTR_INDEX_199 = 0;
	/**
	 * 4 needs five entries. Against the five-entry ATTRS_72 it is the last position and gives
	 * 2130968664.
	 */
	public static int ATTR_INDEX_200 = 4;
	public static int ATTR_INDEX_201 = 0;
	public static int ATTR_INDEX_202 = 23;
	public static int ATTR_INDEX_203 = 20;
	public static int ATTR_INDEX_204 = 28;
	public static int ATTR_INDEX_205 = 2;
	public static int ATTR_INDEX_206 = 0;
	public static int ATTR_INDEX_207 = 23;
	public static int ATTR_INDEX_208 = 1;
	public static int ATTR_INDEX_209 = 5;
	public static int ATTR_INDEX_210 = 1;
	public static int ATTR_INDEX_211 = 0;
	public static int ATTR_INDEX_212 = 24;
	public static int ATTR_INDEX_213 = 21;
	public static int ATTR_INDEX_214 = 29;
	public static int ATTR_INDEX_215 = 3;
	public static int ATTR_INDEX_216 = 1;
	public static int ATTR_INDEX_217 = 24;
	public static int ATTR_INDEX_218 = 2;
	public static int ATTR_INDEX_219 = 6;
	public static int ATTR_INDEX_220 = 2;
	public static int ATTR_INDEX_221 = 25;
	public static int ATTR_INDEX_222 = 22;
	public static int ATTR_INDEX_223 = 30;
	public static int ATTR_INDEX_224 = 4;
	public static int ATTR_INDEX_225 = 2;
	public static int ATTR_INDEX_226 = 25;
	public static int ATTR_INDEX_227 = 3;
	public static int ATTR_INDEX_228 = 3;
	public static int ATTR_INDEX_229 = 26;
	public static int ATTR_INDEX_230 = 23;
	public static int ATTR_INDEX_231 = 31;
	public static int ATTR_INDEX_232 = 5;
	public static int ATTR_INDEX_233 = 3;
	public static int ATTR_INDEX_234 = 26;
	public static int ATTR_INDEX_235 = 4;
	public static int ATTR_INDEX_236 = 0;
	public static int ATTR_INDEX_237 = 4;
	public static int ATTR_INDEX_238 = 27;
	public static int ATTR_INDEX_239 = 24;
	public static int ATTR_INDEX_240 = 32;
	/**
	 * 6 needs seven or more entries. Against ATTRS_60 it gives 2130969589, the seventh id in that
	 * array's listed order.
	 */
	public static int ATTR_INDEX_241 = 6;
	public static int ATTR_INDEX_242 = 4;
	public static int ATTR_INDEX_243 = 27;
	public static int ATTR_INDEX_244 = 5;
	public static int ATTR_INDEX_245 = 1;
	public static int ATTR_INDEX_246 = 6;
	public static int ATTR_INDEX_247 = 0;
	public static int ATTR_INDEX_248 = 28;
	public static int ATTR_INDEX_249 = 25;
	public static int ATTR_INDEX_250 = 33;
	public static int ATTR_INDEX_251 = 7;
	public static int ATTR_INDEX_252 = 5;
	public static int ATTR_INDEX_253 = 28;
	public static int ATTR_INDEX_254 = 6;
	public static int ATTR_INDEX_255 = 2;
	public static int ATTR_INDEX_256 = 7;
	public static int ATTR_INDEX_257 = 29;
	public static int ATTR_INDEX_258 = 26;
	public static int ATTR_INDEX_259 = 34;
	public static int ATTR_INDEX_260 = 8;
	public static int ATTR_INDEX_261 = 6;
	public static int ATTR_INDEX_262 = 29;
	public static int ATTR_INDEX_263 = 7;
	public static int ATTR_INDEX_264 = 3;
	public static int ATTR_INDEX_265 = 8;
	public static int ATTR_INDEX_266 = 35;
	public static int ATTR_INDEX_267 = 7;
	public static int ATTR_INDEX_268 = 30;
	public static int ATTR_INDEX_269 = 8;
	public static int ATTR_INDEX_270 = 4;
	public static int ATTR_INDEX_271 = 9;
	public static int ATTR_INDEX_272 = 0;
	/**
	 * Equal values in neighbouring fields, as here and in ATTR_INDEX_272, are allowed. Each field
	 * is read on its own, so giving one a new value never changes the other.
	 */
	public static int ATTR_INDEX_273 = 0;
	public static int ATTR_INDEX_274 = 36;
	public static int ATTR_INDEX_275 = 8;
	public static int ATTR_INDEX_276 = 31;
	public static int ATTR_INDEX_277 = 9;
	public static int ATTR_INDEX_278 = 5;
	public static int ATTR_INDEX_279 = 10;
	public static int ATTR_INDEX_280 = 0;
	public static int ATTR_INDEX_281 = 1;
	public static int ATTR_INDEX_282 = 37;
	public static int ATTR_INDEX_283 = 9;
	public static int ATTR_INDEX_284 = 32;
	public static int ATTR_INDEX_285 = 10;
	public static int ATTR_INDEX_286 = 6;
	public static int ATTR_INDEX_287 = 1;
	public static int ATTR_INDEX_288 = 2;
	public static int ATTR_INDEX_289 = 38;
	public static int ATTR_INDEX_290 = 10;
	public static int ATTR_INDEX_291 = 33;
	public static int ATTR_INDEX_292 = 11;
	public static int ATTR_INDEX_293 = 7;
	public static int ATTR_INDEX_294 = 2;
	public static int ATTR_INDEX_295 = 3;
	public static int ATTR_INDEX_296 = 39;
	public static int ATTR_INDEX_297 = 0;
	public static int ATTR_INDEX_298 = 11;
	public static int ATTR_INDEX_299 = 34;
	public static int ATTR_INDEX_300 = 12;
	public static int ATTR_INDEX_301 = 8;
	public static int ATTR_INDEX_302 = 0;
	public static int ATTR_INDEX_303 = 3;
	public static int ATTR_INDEX_304 = 4;
	public static int ATTR_INDEX_305 = 40;
	public static int ATTR_INDEX_306 = 1;
	public static int ATTR_INDEX_307 = 12;
	public static int ATTR_INDEX_308 = 35;
	public static int ATTR_INDEX_309 = 15;
	public static int ATTR_INDEX_310 = 9;
	public static int ATTR_INDEX_311 = 0;
	public static int ATTR_INDEX_312 = 1;
	public static int ATTR_INDEX_313 = 4;
	public static int ATTR_INDEX_314 = 5;
	public static int ATTR_INDEX_315 = 41;
	public static int ATTR_INDEX_316 = 2;
	public static int ATTR_INDEX_317 = 13;
	public static int ATTR_INDEX_318 = 36;
	public static int ATTR_INDEX_319 = 16;
	public static int ATTR_INDEX_320 = 10;
	public static int ATTR_INDEX_321 = 1;
	public static int ATTR_INDEX_322 = 2;
	public static int ATTR_INDEX_323 = 5;
	public static int ATTR_INDEX_324 = 6;
	public static int ATTR_INDEX_325 = 42;
	public static int ATTR_INDEX_326 = 14;
	public static int ATTR_INDEX_327 = 37;
	public static int ATTR_INDEX_328 = 11;
	public static int ATTR_INDEX_329 = 3;
	public static int ATTR_INDEX_330 = 6;
	public static int ATTR_INDEX_331 = 7;
	public static int ATTR_INDEX_332 = 43;
	public static int ATTR_INDEX_333 = 15;
	/**
	 * Another climbing run, ATTR_INDEX_276, 284, 291, 299, 308, 318 and 327, goes from 31 to 37.
	 * It jumps from 37 to 39 here and then continues with 40 and 41 at ATTR_INDEX_343 and 351.
	 */
	public static int ATTR_INDEX_334 = 39;
	public static int ATTR_INDEX_335 = 0;
	public static int ATTR_INDEX_336 = 12;
	public static int ATTR_INDEX_337 = 0;
	public static int ATTR_INDEX_338 = 4;
	public static int ATTR_INDEX_339 = 7;
	public static int ATTR_INDEX_340 = 8;
	public static int ATTR_INDEX_341 = 44;
	public static int ATTR_INDEX_342 = 16;
	public static int ATTR_INDEX_343 = 40;
	public static int ATTR_INDEX_344 = 13;
	public static int ATTR_INDEX_345 = 1;
	public static int ATTR_INDEX_346 = 5;
	public static int ATTR_INDEX_347 = 8;
	public static int ATTR_INDEX_348 = 9;
	public static int ATTR_INDEX_349 = 45;
	public static int ATTR_INDEX_350 = 17;
	public static int ATTR_INDEX_351 = 41;
	public static int ATTR_INDEX_352 = 14;
	public static int ATTR_INDEX_353 = 6;
	public static int ATTR_INDEX_354 = 9;
	public static int ATTR_INDEX_355 = 10;
	public static int ATTR_INDEX_356 = 46;
	public static int ATTR_INDEX_357 = 18;
	public static int ATTR_INDEX_358 = 15;
	public static int ATTR_INDEX_359 = 7;
	public static int ATTR_INDEX_360 = 12;
	public static int ATTR_INDEX_361 = 47;
	public static int ATTR_INDEX_362 = 19;
	public static int ATTR_INDEX_363 = 16;
	public static int ATTR_INDEX_364 = 0;
	public static int ATTR_INDEX_365 = 8;
	public static int ATTR_INDEX_366 = 14;
	public static int ATTR_INDEX_367 = 48;
	public static int ATTR_INDEX_368 = 20;
	public static int ATTR_INDEX_369 = 0;
	public static int ATTR_INDEX_370 = 19;
	public static int ATTR_INDEX_371 = 1;
	public static int ATTR_INDEX_372 = 9;
	public static int ATTR_INDEX_373 = 49;
	public static int ATTR_INDEX_374 = 0;
	public static int ATTR_INDEX_375 = 21;
	public static int ATTR_INDEX_376 = 0;
	public static int ATTR_INDEX_377 = 1;
	public static int ATTR_INDEX_378 = 20;
	public static int ATTR_INDEX_379 = 2;
	public static int ATTR_INDEX_380 = 0;
	public static int ATTR_INDEX_381 = 50;
	public static int ATTR_INDEX_382 = 1;
	public static int ATTR_INDEX_383 = 23;
	public static int ATTR_INDEX_384 = 1;
	public static int ATTR_INDEX_385 = 2;
	public static int ATTR_INDEX_386 = 21;
	public static int ATTR_INDEX_387 = 51;
	public static int ATTR_INDEX_388 = 2;
	public static int ATTR_INDEX_389 = 0;
	public static int ATTR_INDEX_390 = 2;
	public static int ATTR_INDEX_391 = 0;
	/**
	 * 52 closes the run that began at ATTR_INDEX_177. Reading position 52 needs an array with at
	 * least 53 entries, which rules out every short array in this class.
	 */
	public static int ATTR_INDEX_392 = 52;
	/**
	 * Ids run in ascending numeric order, and position 0 is the first listed id, 2130968655; with
	 * 29 entries, the valid positions are 0 to 28. The first two ids also open ATTRS_5 at the same
	 * positions. A shared id need not keep its position, though: 2130969165 is at 13 here but at 3
	 * in ATTRS_5.
	 */
	public static int[] ATTRS_1 = { 2130968655, 2130968662, 2130968663, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 
									2130968908, 2130968950, 2130968976, 2130968977, 2130969034, 2130969165, 2130969173, 2130969179, 
									2130969180, 2130969184, 2130969199, 2130969225, 2130969362, 2130969490, 2130969550, 2130969569, 
									2130969570, 2130969701, 2130969705, 2130969839, 2130969853 };
	/**
	 * Single-entry array, so 0 is its only valid position. The same id 16842931 is also the first
	 * entry of ATTRS_44, ATTRS_69 and ATTRS_102.
	 */
	public static int[] ATTRS_2 = { 16842931 };
	/**
	 * 16843071 is entry 0 here and in ATTRS_27, but entry 11 in ATTRS_39. A position worked out
	 * against one array therefore cannot be reused for another array that holds the same id.
	 */
	public static int[] ATTRS_3 = { 16843071 };
	/**
	 * The empty literal gives a zero-length array, not null. Code that checks length gets 0 and a
	 * loop over it runs no times, but any indexed read, even at 0, throws.
	 */
	public static int[] ATTRS_4 = { };
	public static int[] ATTRS_5 = { 2130968655, 2130968662, 2130968816, 2130969165, 2130969705, 2130969853 };
	public static int[] ATTRS_6 = { 2130969065, 2130969206 };
	public static int[] ATTRS_7 = { 16842994, 2130968737, 2130968740, 2130969350, 2130969351, 2130969486, 2130969639, 2130969647 };
	/**
	 * ATTRS_124 holds the same six ids in the same order but is a separate array object. So ==
	 * between the two is false and Arrays.equals is true, and writing to an element of one leaves
	 * the other as it was.
	 */
	public static int[] ATTRS_8 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
	/**
	 * 16843161 is at position 1 here but at 0 in ATTRS_10 and ATTRS_125, because this array lists
	 * 16842960 first.
	 */
	public static int[] ATTRS_9 = { 16842960, 16843161 };
	public static int[] ATTRS_10 = { 16843161, 16843849, 16843850, 16843851 };
	public static int[] ATTRS_11 = { 16842964, 16843919, 16844096, 2130969034, 2130969066, 2130969339, 2130969340, 2130969341, 2130969691 };
	public static int[] ATTRS_12 = { 2130969682, 2130969683, 2130969687, 2130969688 };
	public static int[] ATTRS_13 = { 2130969336, 2130969337, 2130969338 };
	/**
	 * Another zero-length array, separate from ATTRS_4. The two compare equal under Arrays.equals
	 * but not under ==, and no position at all is valid in either.
	 */
	public static int[] ATTRS_14 = { };
	public static int[] ATTRS_15 = { 16843033, 2130969671, 2130969836, 2130969837 };
	public static int[] ATTRS_16 = { 16843074, 2130969830, 2130969831, 2130969832 };
	/**
	 * 16842804 is at position 0 here and is also the first entry of ATTRS_18, ATTRS_30, ATTRS_87,
	 * ATTRS_114, ATTRS_115, ATTRS_134 and ATTRS_136.
	 */
	public static int[] ATTRS_17 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
	public static int[] ATTRS_18 = { 16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968991, 2130968992, 
									2130968993, 2130968994, 2130968996, 2130968997, 2130968998, 2130968999, 2130969038, 2130969107, 
									2130969143, 2130969152, 2130969266, 2130969343, 2130969755, 2130969804 };
	/**
	 * Has 127 entries, so its valid positions are 0 to 126, which covers every ATTR_INDEX_ value.
	 * Positions follow the listed order, not numeric gaps: 2130968588 is at 14 and the next id,
	 * 2130968590, is at 15, because 2130968589 is not in this array.
	 */
	public static int[] ATTRS_19 = { 16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 
									2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 
									2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 
									2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 
									2130968607, 2130968608, 2130968614, 2130968618, 2130968619, 2130968620, 2130968621, 2130968646, 
									2130968709, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968742, 2130968743, 
									2130968768, 2130968779, 2130968829, 2130968830, 2130968831, 2130968833, 2130968834, 2130968835, 
									2130968836, 2130968861, 2130968863, 2130968885, 2130968918, 2130968967, 2130968972, 2130968973, 
									2130968979, 2130968984, 2130969004, 2130969005, 2130969009, 2130969010, 2130969012, 2130969179, 
									2130969197, 2130969346, 2130969347, 2130969348, 2130969349, 2130969352, 2130969353, 2130969354, 
									2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969526, 2130969527, 
									2130969528, 2130969549, 2130969551, 2130969574, 2130969576, 2130969577, 2130969578, 2130969605, 
									2130969610, 2130969612, 2130969613, 2130969664, 2130969665, 2130969717, 2130969778, 2130969780, 
									2130969781, 2130969782, 2130969784, 2130969785, 2130969786, 2130969787, 2130969793, 2130969794, 
									2130969856, 2130969857, 2130969859, 2130969860, 2130969907, 2130969917, 2130969918, 2130969919, 
									2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926 };
	public static int[] ATTRS_20 = { 2130968645, 2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968672, 
									 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 
									 2130968681, 2130968682, 2130969181, 2130969182, 2130969265, 2130969423, 2130969428, 2130969497, 
									 2130969499, 2130969905, 2130969906 };
	public static int[] ATTRS_21 = { 16843065, 2130969170, 2130969200, 2130969205, 2130969438, 2130969630, 2130969632, 2130969868, 
									 2130969871, 2130969878 };
	public static int[] ATTRS_22 = { 2130968616, 2130968664, 2130969034, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 
									 2130969089, 2130969090, 2130969174, 2130969434, 2130969489, 2130969517, 2130969519, 2130969520, 
									 2130969584 };
	public static int[] ATTRS_23 = { 16843072, 2130968894, 2130969219, 2130969616, 2130969624 };
	public static int[] ATTRS_24 = { 16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968690, 2130968691, 2130968692, 
									 2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130969160, 2130969370, 2130969371, 
									 2130969372, 2130969517, 2130969519, 2130969520, 2130969524, 2130969616, 2130969624, 2130969629 };
	public static int[] ATTRS_25 = { 2130968625 };
	public static int[] ATTRS_26 = { 2130969573, 2130969627 };
	public static int[] ATTRS_27 = { 16843071, 16843072, 2130968753, 2130968754, 2130968755, 2130968757, 2130968758, 2130968759, 
									 2130968909, 2130968910, 2130968912, 2130968913, 2130968915 };
	public static int[] ATTRS_28 = { 2130968761 };
	public static int[] ATTRS_29 = { 16843016, 2130968765, 2130968766, 2130968767 };
	public static int[] ATTRS_30 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968771, 2130968772, 
									 2130968776, 2130968777, 2130968780, 2130968781, 2130968782, 2130968784, 2130968785, 2130968786, 
									 2130968787, 2130968788, 2130968789, 2130968790, 2130968795, 2130968796, 2130968797, 2130968799, 
									 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130969052, 
									 2130969171, 2130969185, 2130969190, 2130969586, 2130969616, 2130969624, 2130969635, 2130969795, 
									 2130969805 };
	public static int[] ATTRS_31 = { 2130968770, 2130968791, 2130968792, 2130968793, 2130969614, 2130969648, 2130969650 };
	public static int[] ATTRS_32 = { 2130969201, 2130969203, 2130969204 };
	public static int[] ATTRS_33 = { 2130968805, 2130968808 };
	public static int[] ATTRS_34 = { 2130968806, 2130969401, 2130969615 };
	public static int[] ATTRS_35 = { 2130968820, 2130968821, 2130968822, 2130968916, 2130969068, 2130969069, 2130969070, 2130969071, 
									 2130969072, 2130969073, 2130969074, 2130969075, 2130969083, 2130969154, 2130969427, 2130969599, 
									 2130969601, 2130969692, 2130969839, 2130969841, 2130969842, 2130969849, 2130969852, 2130969855 };
	public static int[] ATTRS_36 = { 2130969279, 2130969280 };
	public static int[] ATTRS_37 = { 16843173, 16843551, 16844359, 2130968626, 2130969249 };
	public static int[] ATTRS_38 = { 16843015, 2130968734, 2130968744, 2130968745 };
	/**
	 * Has 109 entries. Most of its ids also appear in ATTRS_42, but at shifted places: 16843551 is
	 * at 13 here and at 15 there.
	 */
	public static int[] ATTRS_39 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 
									 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 
									 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 
									 2130968634, 2130968684, 2130968685, 2130968686, 2130968763, 2130968899, 2130968990, 2130969123, 
									 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 
									 2130969132, 2130969133, 2130969134, 2130969135, 2130969137, 2130969138, 2130969139, 2130969140, 
									 2130969141, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 
									 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 
									 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 
									 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 
									 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 
									 2130969320, 2130969321, 2130969322, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 
									 2130969329, 2130969330, 2130969331, 2130969480, 2130969481, 2130969534, 2130969542, 2130969882, 
									 2130969884, 2130969908 };
	public static int[] ATTRS_40 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 
									 16843071, 16843072, 16843699, 16843700, 16843840, 2130968684, 2130968685, 2130968686, 2130968763, 
									 2130968896, 2130968899, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 
									 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969137, 
									 2130969138, 2130969139, 2130969140, 2130969141, 2130969273, 2130969281, 2130969282, 2130969283, 
									 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 
									 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 
									 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 
									 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 
									 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969324, 
									 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969334 };
	public static int[] ATTRS_41 = { 2130968901, 2130969547 };
	/**
	 * Has 111 entries. Compared with ATTRS_39, it puts 16843189 and 16843190 after position 12 and
	 * adds 2130968966, which moves every later shared id up. It also lacks 2130969908, the id that
	 * ends ATTRS_39.
	 */
	public static int[] ATTRS_42 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 
									 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 
									 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 
									 16843770, 16843840, 2130968634, 2130968684, 2130968685, 2130968686, 2130968763, 2130968899, 
									 2130968966, 2130968990, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 
									 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969137, 
									 2130969138, 2130969139, 2130969140, 2130969141, 2130969281, 2130969282, 2130969283, 2130969284, 
									 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 
									 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 
									 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 
									 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 
									 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969324, 2130969325, 
									 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969480, 2130969481, 
									 2130969534, 2130969542, 2130969882, 2130969884 };
	public static int[] ATTRS_43 = { 2130969248, 2130969690 };
	public static int[] ATTRS_44 = { 16842931, 2130969276, 2130969277, 2130969278, 2130969323, 2130969332, 2130969333 };
	public static int[] ATTRS_45 = { 2130968644, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968951, 
									 2130968952 };
	public static int[] ATTRS_46 = { 2130968642, 2130968643, 2130968683, 2130968828, 2130968995, 2130969159, 2130969663, 2130969811 };
	public static int[] ATTRS_47 = { 2130969034 };
	public static int[] ATTRS_48 = { 2130968819, 2130969034, 2130969076, 2130969077, 2130969171, 2130969635, 2130969640 };
	public static int[] ATTRS_49 = { 2130968687, 2130968688 };
	public static int[] ATTRS_50 = { 16842766, 2130968664, 2130968665, 2130968707, 2130969034, 2130969052, 2130969091, 2130969092, 
									 2130969171, 2130969183, 2130969426, 2130969567, 2130969586, 2130969616, 2130969624, 2130969635, 
									 2130969899 };
	/**
	 * 2130968687 is at position 0 here and also at 0 in ATTRS_49. Only that one position matches
	 * between the two, because ATTRS_49 adds 2130968688 at 1.
	 */
	public static int[] ATTRS_51 = { 2130968687 };
	public static int[] ATTRS_52 = { 2130969236, 2130969344 };
	/**
	 * The ids are consecutive, so each equals 2130969144 plus its position: position 2, for
	 * example, gives 2130969146. This only holds while no id is removed or added in between.
	 */
	public static int[] ATTRS_53 = { 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150 };
	public static int[] ATTRS_54 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969142, 2130969151, 2130969152, 2130969153, 
									 2130969889 };
	public static int[] ATTRS_55 = { 16843017, 16843264, 2130969156 };
	public static int[] ATTRS_56 = { 16842755, 16842960, 16842961 };
	/**
	 * The same as ATTRS_56 without its middle id 16842960. So 16842961 moves from position 2 there
	 * to position 1 here.
	 */
	public static int[] ATTRS_57 = { 16842755, 16842961 };
	public static int[] ATTRS_58 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 
									 16844049, 16844050, 16844051 };
	public static int[] ATTRS_59 = { 16843173, 16844052 };
	public static int[] ATTRS_60 = { 2130968628, 2130968727, 2130968917, 2130968938, 2130969510, 2130969588, 2130969589, 2130969590,
									 2130969910 };
	public static int[] ATTRS_61 = { 2130969370, 2130969371, 2130969372, 2130969517, 2130969519, 2130969520, 2130969522, 2130969524 };
	public static int[] ATTRS_62 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 
									 16843560, 16843770, 16843840, 2130968943, 2130969158, 2130969480, 2130969482, 2130969882, 2130969884 };
	/**
	 * Has 20 entries. It shares its first 16 ids, positions 0 to 15, with ATTRS_65, then diverges:
	 * 2130969912 is at 16 here but at 17 there, because ATTRS_65 inserts 2130969911 first.
	 */
	public static int[] ATTRS_63 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 
									 16843840, 2130968943, 2130969158, 2130969480, 2130969482, 2130969882, 2130969884, 2130969912, 2130969913, 
									 2130969914, 2130969915 };
	public static int[] ATTRS_64 = { 2130968943, 2130968990, 2130969158, 2130969246, 2130969482, 2130969534, 2130969536, 2130969537, 
									 2130969538, 2130969539, 2130969651, 2130969882 };
	/**
	 * Ends with 2130969914 at position 19 and does not hold 2130969915. Code that expects the last
	 * id of ATTRS_63 at position 19 would get a different id here.
	 */
	public static int[] ATTRS_65 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 
									 2130968943, 2130969158, 2130969480, 2130969482, 2130969882, 2130969884, 2130969911, 2130969912, 
									 2130969913, 2130969914 };
	public static int[] ATTRS_66 = { 2130969158, 2130969482, 2130969483, 2130969484, 2130969500, 2130969502, 2130969503, 2130969886, 
									 2130969887, 2130969888 };
	public static int[] ATTRS_67 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 
									 2130968684, 2130968685, 2130968686, 2130968763, 2130968899, 2130969281, 2130969282, 2130969283, 
									 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 
									 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 
									 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 
									 2130969308, 2130969309, 2130969310, 2130969311, 2130969313, 2130969314, 2130969315, 2130969316, 
									 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969324, 2130969325, 
									 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969424, 2130969430, 
									 2130969437, 2130969441 };
	public static int[] ATTRS_68 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968977, 2130968982, 2130969432, 2130969633 };
	public static int[] ATTRS_69 = { 16842931, 16842996, 16842997, 16843137 };
	public static int[] ATTRS_70 = { 2130969198, 2130969202, 2130969877 };
	public static int[] ATTRS_71 = { 16843436, 16843437 };
	public static int[] ATTRS_72 = { 2130968657, 2130968658, 2130968659, 2130968660, 2130968664 };
	public static int[] ATTRS_73 = { 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378 };
	public static int[] ATTRS_74 = { 16843296, 16843916, 2130969003, 2130969643, 2130969644, 2130969645, 2130969646 };
	public static int[] ATTRS_75 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130968926, 
									 2130969034, 2130969184, 2130969186, 2130969187, 2130969188, 2130969191, 2130969192, 2130969586, 
									 2130969616, 2130969624, 2130969693, 2130969694, 2130969854 };
	public static int[] ATTRS_76 = { 16842766, 2130968769, 2130969614, 2130969650 };
	public static int[] ATTRS_77 = { 16843277, 2130968664, 2130968953, 2130968954, 2130968955, 2130968956, 2130969496, 2130969575, 
									 2130969927, 2130969928, 2130969929 };
	public static int[] ATTRS_78 = { 16843191, 16843192, 16843193, 16843194, 2130969217, 2130969229, 2130969230, 2130969237, 2130969238, 
									 2130969243 };
	public static int[] ATTRS_79 = { 16843237, 2130968756, 2130968771, 2130968773, 2130968774, 2130968775, 2130968776, 2130969586, 
									 2130969616, 2130969624, 2130969684, 2130969693, 2130969694 };
	public static int[] ATTRS_80 = { 16843015, 2130968734, 2130968736, 2130968738, 2130968739, 2130968744, 2130968762, 2130968778, 
									 2130969055, 2130969062, 2130969901 };
	public static int[] ATTRS_81 = { 2130969685, 2130969686 };
	public static int[] ATTRS_82 = { 2130968978, 2130968980, 2130968981, 2130968983, 2130969267 };
	public static int[] ATTRS_83 = { 2130968744, 2130969901 };
	/**
	 * The two ids 2130969616 and 2130969624 also appear side by side in larger arrays such as
	 * ATTRS_23 and ATTRS_133, each time at different positions.
	 */
	public static int[] ATTRS_84 = { 2130969616, 2130969624 };
	public static int[] ATTRS_85 = { 2130969815, 2130969816, 2130969817, 2130969818, 2130969872, 2130969873, 2130969874 };
	/**
	 * Shares its last two ids with ATTRS_87 at the same positions, 1 and 2. Only position 0
	 * differs between the two arrays.
	 */
	public static int[] ATTRS_86 = { 16843958, 16844159, 2130969343 };
	public static int[] ATTRS_87 = { 16842804, 16844159, 2130969343 };
	public static int[] ATTRS_88 = { 2130968664, 2130968807, 2130969247 };
	public static int[] ATTRS_89 = { 2130969363, 2130969365, 2130969489, 2130969702, 2130969840 };
	public static int[] ATTRS_90 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
	/**
	 * 16842766 is at position 1 here but at 0 in ATTRS_90, because 16842754 comes first. Every id
	 * the two arrays share sits at a different place in each.
	 */
	public static int[] ATTRS_91 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 
									 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968627, 2130968902, 
									 2130969191, 2130969192, 2130969498, 2130969631, 2130969862 };
	public static int[] ATTRS_92 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969566, 2130969695 };
	public static int[] ATTRS_93 = { 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447 };
	public static int[] ATTRS_94 = { 2130968634, 2130968990, 2130969479, 2130969481, 2130969534, 2130969882 };
	public static int[] ATTRS_95 = { 2130969501, 2130969504 };
	public static int[] ATTRS_96 = { 2130968639, 2130968940, 2130969273, 2130969448, 2130969480, 2130969636 };
	public static int[] ATTRS_97 = { 2130968957, 2130969274 };
	public static int[] ATTRS_98 = { 2130969751, 2130969752, 2130969753 };
	public static int[] ATTRS_99 = { 16843093, 16843097, 16843173, 2130969369, 2130969616 };
	public static int[] ATTRS_100 = { 2130968612, 2130968664, 2130969034, 2130969215, 2130969216, 2130969221, 2130969222, 2130969226, 
									  2130969227, 2130969228, 2130969240, 2130969241, 2130969242, 2130969243, 2130969252, 2130969433 };
	public static int[] ATTRS_101 = { 2130969164, 2130969224, 2130969435, 2130969517, 2130969522, 2130969524, 2130969616, 2130969624 };
	public static int[] ATTRS_102 = { 16842931, 16842964, 16842973, 16843039, 2130968711, 2130968980, 2130968981, 2130969001, 
									  2130969034, 2130969164, 2130969216, 2130969218, 2130969220, 2130969221, 2130969222, 2130969223, 
									  2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 
									  2130969239, 2130969241, 2130969243, 2130969244, 2130969433, 2130969616, 2130969624, 2130969696, 
									  2130969697, 2130969698, 2130969699, 2130969863 };
	public static int[] ATTRS_103 = { 2130968804, 2130969750 };
	public static int[] ATTRS_104 = { 2130968987, 2130968988, 2130968989, 2130969342, 2130969420, 2130969429, 2130969485, 2130969494, 
									  2130969505, 2130969864, 2130969865, 2130969866 };
	public static int[] ATTRS_105 = { 16843126, 16843465, 2130969509 };
	public static int[] ATTRS_106 = { 2130969681 };
	public static int[] ATTRS_107 = { 16842972, 16843551, 2130969312, 2130969480, 2130969908 };
	/**
	 * 2130969401 is at position 0 here but at position 1 in ATTRS_34.
	 */
	public static int[] ATTRS_108 = { 2130969401 };
	public static int[] ATTRS_109 = { 2130969439, 2130969904 };
	public static int[] ATTRS_110 = { 2130969516, 2130969523 };
	public static int[] ATTRS_111 = { 16842948, 16842987, 16842993, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 
									  2130969275, 2130969585, 2130969662, 2130969672 };
	public static int[] ATTRS_112 = { 2130969209 };
	public static int[] ATTRS_113 = { 2130968694 };
	public static int[] ATTRS_114 = { 16842804, 16843087, 16843088, 2130968664, 2130968958, 2130968960, 2130969034, 2130969155, 
									  2130969172, 2130969489, 2130969693, 2130969694, 2130969838 };
	public static int[] ATTRS_115 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631, 2130968632, 
									  2130968647, 2130968654, 2130968664, 2130968809, 2130968893, 2130968959, 2130969161, 2130969164, 
									  2130969172, 2130969194, 2130969272, 2130969571, 2130969572, 2130969602, 2130969603, 2130969604, 
									  2130969700, 2130969709, 2130969900, 2130969909 };
	public static int[] ATTRS_116 = { 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968927, 2130968928, 2130968929, 
									  2130968930, 2130968931 };
	public static int[] ATTRS_117 = { 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130969616, 
									  2130969624, 2130969693, 2130969694 };
	public static int[] ATTRS_118 = { 16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968920, 2130969616, 2130969624 };
	public static int[] ATTRS_119 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969162, 2130969163, 2130969250, 2130969251, 
									  2130969440, 2130969812, 2130969813, 2130969814, 2130969819, 2130969820, 2130969821, 2130969825, 2130969826, 
									  2130969827, 2130969828, 2130969829, 2130969833, 2130969834, 2130969835, 2130969868, 2130969869, 2130969870, 
									  2130969875, 2130969876, 2130969877 };
	public static int[] ATTRS_120 = { 2130969659, 2130969660, 2130969661 };
	public static int[] ATTRS_121 = { 16843039, 2130968610, 2130968636, 2130968661, 2130968664, 2130968665, 2130969034, 2130969421, 
									  2130969616, 2130969624 };
	public static int[] ATTRS_122 = { 16842930, 16843126, 16843131, 16843362, 2130969550 };
	public static int[] ATTRS_123 = { 16842960, 2130968900 };
	/**
	 * Same contents as ATTRS_8, held in its own array. Valid positions are 0 to 5.
	 */
	public static int[] ATTRS_124 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
	public static int[] ATTRS_125 = { 16843161 };
	public static int[] ATTRS_126 = { 2130968961 };
	public static int[] ATTRS_127 = { 16843044, 16843045, 16843074, 2130969638, 2130969670, 2130969713, 2130969714, 2130969718, 
									  2130969822, 2130969823, 2130969824, 2130969867, 2130969879, 2130969880 };
	public static int[] ATTRS_128 = { 2130969901 };
	public static int[] ATTRS_129 = { 16842754, 16842994, 16843087 };
	/**
	 * Has 27 entries. Positions follow the listed order, not the numeric gaps: 2130969744 is at 22
	 * even though 2130969743 is absent, and 2130969747 is at 24 after 2130969746 is skipped.
	 */
	public static int[] ATTRS_130 = { 2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 
									  2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 
									  2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969744, 2130969745, 
									  2130969747, 2130969748, 2130969749 };
	public static int[] ATTRS_131 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 
									  16843108, 16843692, 16844165, 2130969143, 2130969152, 2130969755, 2130969804 };
	public static int[] ATTRS_132 = { 2130969799 };
	/**
	 * Has exactly 74 entries, so 73 is its last valid position and any larger position throws.
	 */
	public static int[] ATTRS_133 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968716, 2130968717, 
									  2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 
									  2130968726, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968941, 
									  2130968942, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 
									  2130969049, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969063, 
									  2130969064, 2130969067, 2130969166, 2130969167, 2130969168, 2130969169, 2130969175, 2130969176, 
									  2130969177, 2130969178, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969544, 
									  2130969545, 2130969546, 2130969563, 2130969564, 2130969565, 2130969616, 2130969624, 2130969674, 
									  2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969706, 2130969707, 
									  2130969708 };
	public static int[] ATTRS_134 = { 16842804, 2130969050, 2130969051 };
	public static int[] ATTRS_135 = { 16842927, 16843072, 2130968735, 2130968817, 2130968818, 2130968903, 2130968904, 2130968905, 
									  2130968906, 2130968907, 2130968908, 2130969362, 2130969364, 2130969422, 2130969433, 2130969487, 
									  2130969488, 2130969550, 2130969701, 2130969703, 2130969704, 2130969839, 2130969843, 2130969844, 
									  2130969845, 2130969846, 2130969847, 2130969848, 2130969850, 2130969851 };
	public static int[] ATTRS_136 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664, 2130969634 };
	/**
	 * Lists the ids ATTRS_62 holds at positions 1 to 11 but without 16843551. Each shared id
	 * therefore sits one place lower here: 16843840 is at 10 here and at 11 there.
	 */
	public static int[] ATTRS_137 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 
									  16843840 };
	public static int[] ATTRS_138 = { 16842960, 2130968653, 2130968897, 2130968898, 2130969007, 2130969274, 2130969477, 2130969534, 2130969673, 
									  2130969881, 2130969883 };
	public static int[] ATTRS_139 = { 2130968900, 2130969580, 2130969581, 2130969582, 2130969583 };
	public static int[] ATTRS_140 = { 16842752, 16842970, 2130969518, 2130969521, 2130969810 };
	public static int[] ATTRS_141 = { 16842964, 2130968664, 2130968665 };
	/**
	 * 16842948 is also the first entry of ATTRS_39, ATTRS_40, ATTRS_42, ATTRS_67 and ATTRS_111,
	 * but it is at position 1 in ATTRS_68.
	 */
	public static int[] ATTRS_142 = { 16842948 };
	/**
	 * Three entries, so positions 0 to 2 are valid. Its first id, 16842960, also opens ATTRS_123
	 * and ATTRS_138.
	 */
	public static int[] ATTRS_143 = { 16842960, 16842994, 16842995 };

}
