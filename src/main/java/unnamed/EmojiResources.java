/*
 * Declares a fixed table of int constants, each giving the resource id of one emoji drawable, held
 * in a nested class that exists only as a namespace. Callers read the numbers as plain static
 * fields. Each field is a compile-time constant, so the compiler copies its literal into the class
 * that reads it. Nothing is computed or written at run time, so there is no shared mutable state
 * and no call order to keep. All values are distinct. Sorted by number, they follow the plain text
 * order of the field names, not the order the fields appear in the source.
 */
package unnamed;

/**
 * The class is final and has a private constructor, so it cannot be subclassed or instantiated.
 * Its only content is the nested holder, and every value is reached through the type names alone.
 * For example, EmojiResources.EmojiDrawable.emoji_1f600 yields 2131233964.
 */
public final class EmojiResources {
    /**
     * This private constructor replaces the public no-argument constructor that Java would
     * otherwise add. Without it, any caller could write new EmojiResources() and get an object
     * with no state or behaviour. Nothing in this class calls it.
     */
    private EmojiResources() {}

    /** Drawable resource ids of the emoji images. */
    public static final class EmojiDrawable {
        /**
         * The nested class has the same guard. Because the class is static, its fields are read
         * through the type name with no enclosing object. That matters here, since no
         * EmojiResources instance can ever exist to serve as one.
         */
        private EmojiDrawable() {}

        /**
         * The two fields with the shortest suffixes come first in the source, yet they carry the
         * two largest numbers in the table: 2131234303 here and 2131234304 next. Sorted as plain
         * text, emoji_a9 and emoji_ae come after every name whose suffix begins with a digit, and
         * the ids follow that text order. So a field's place in the source says nothing about its
         * value, and a new literal cannot be picked by looking at its neighbour in the file.
         */
        public static final int emoji_a9 = 2131234303;
        /**
         * At 2131234304, emoji_ae is one above emoji_a9 and is the largest id anywhere in the
         * class. Every other field lies between 2131233423 and 2131234303. Code that needs the top
         * of the range should take it from here, not from the last field in the file, emoji_1f9c0,
         * which holds only 2131234191.
         */
        public static final int emoji_ae = 2131234304;
        /**
         * From here through emoji_303d, the values rise by exactly one per field with no gaps: 111
         * fields covering 2131234192 to 2131234302. This first value continues straight on from
         * emoji_1f9c0 at 2131234191, the final field of the file. The run's last value is followed
         * numerically by emoji_a9 at 2131234303.
         */
        public static final int emoji_203c = 2131234192;
        public static final int emoji_2049 = 2131234193;
        public static final int emoji_2122 = 2131234194;
        public static final int emoji_2194 = 2131234195;
        public static final int emoji_2195 = 2131234196;
        public static final int emoji_2196 = 2131234197;
        public static final int emoji_2197 = 2131234198;
        public static final int emoji_2198 = 2131234199;
        public static final int emoji_2199 = 2131234200;
        public static final int emoji_21a9 = 2131234201;
        public static final int emoji_21aa = 2131234202;
        /**
         * Within this run, a field's value is 2131234192 plus its position counted from emoji_203c
         * at position zero. emoji_231a is eleven fields on, so 2131234192 + 11 = 2131234203,
         * matching its literal. A field inserted by hand inside the run would break this pattern
         * unless every later literal were renumbered as well.
         */
        public static final int emoji_231a = 2131234203;
        public static final int emoji_231b = 2131234204;
        public static final int emoji_23f0 = 2131234205;
        public static final int emoji_23f1 = 2131234206;
        public static final int emoji_23f2 = 2131234207;
        public static final int emoji_23f3 = 2131234208;
        public static final int emoji_23f8 = 2131234209;
        public static final int emoji_25ab = 2131234210;
        public static final int emoji_25fb = 2131234211;
        public static final int emoji_25fd = 2131234212;
        /**
         * Worked check: emoji_2601 is 21 fields after emoji_203c, so its id is 2131234192 + 21 =
         * 2131234213. These are compile-time constants. A changed literal here reaches a class
         * that reads the field only after that class is recompiled; until then its bytecode keeps
         * the old number.
         */
        public static final int emoji_2601 = 2131234213;
        public static final int emoji_2602 = 2131234214;
        public static final int emoji_2603 = 2131234215;
        public static final int emoji_2604 = 2131234216;
        public static final int emoji_2611 = 2131234217;
        public static final int emoji_2614 = 2131234218;
        public static final int emoji_2615 = 2131234219;
        public static final int emoji_2618 = 2131234220;
        public static final int emoji_261d = 2131234221;
        public static final int emoji_2620 = 2131234222;
        public static final int emoji_2622 = 2131234223;
        public static final int emoji_2626 = 2131234224;
        public static final int emoji_262a = 2131234225;
        public static final int emoji_262e = 2131234226;
        public static final int emoji_262f = 2131234227;
        public static final int emoji_2638 = 2131234228;
        public static final int emoji_2639 = 2131234229;
        public static final int emoji_263a = 2131234230;
        public static final int emoji_2649 = 2131234231;
        public static final int emoji_264a = 2131234232;
        public static final int emoji_264b = 2131234233;
        public static final int emoji_264c = 2131234234;
        public static final int emoji_264d = 2131234235;
        public static final int emoji_264e = 2131234236;
        public static final int emoji_264f = 2131234237;
        public static final int emoji_2650 = 2131234238;
        public static final int emoji_2651 = 2131234239;
        public static final int emoji_2653 = 2131234240;
        public static final int emoji_2668 = 2131234241;
        public static final int emoji_267f = 2131234242;
        public static final int emoji_2692 = 2131234243;
        public static final int emoji_2693 = 2131234244;
        public static final int emoji_2694 = 2131234245;
        public static final int emoji_2695 = 2131234246;
        public static final int emoji_2696 = 2131234247;
        public static final int emoji_2699 = 2131234248;
        public static final int emoji_269c = 2131234249;
        /**
         * Neighbouring fields differ by one in value even where their suffixes skip. emoji_269c is
         * 2131234249 and emoji_26a0 is 2131234250. An id therefore cannot be computed from a
         * name's suffix and must be read from the field itself. Here, 2131234192 + 58 =
         * 2131234250.
         */
        public static final int emoji_26a0 = 2131234250;
        public static final int emoji_26a1 = 2131234251;
        public static final int emoji_26b0 = 2131234252;
        public static final int emoji_26b1 = 2131234253;
        public static final int emoji_26bd = 2131234254;
        public static final int emoji_26be = 2131234255;
        public static final int emoji_26c5 = 2131234256;
        public static final int emoji_26c8 = 2131234257;
        public static final int emoji_26ce = 2131234258;
        public static final int emoji_26cf = 2131234259;
        public static final int emoji_26d1 = 2131234260;
        public static final int emoji_26d3 = 2131234261;
        public static final int emoji_26d4 = 2131234262;
        public static final int emoji_26e9 = 2131234263;
        public static final int emoji_26ea = 2131234264;
        public static final int emoji_26f0 = 2131234265;
        public static final int emoji_26f1 = 2131234266;
        public static final int emoji_26f2 = 2131234267;
        public static final int emoji_26f4 = 2131234268;
        public static final int emoji_26f5 = 2131234269;
        public static final int emoji_26f7 = 2131234270;
        public static final int emoji_26f8 = 2131234271;
        public static final int emoji_26f9 = 2131234272;
        public static final int emoji_26fa = 2131234273;
        public static final int emoji_26fd = 2131234274;
        /**
         * Midway check: emoji_2705 is 83 fields after emoji_203c, giving 2131234192 + 83 =
         * 2131234275. The values rise strictly along the text order of the names, so no two fields
         * share an id. A reverse map from id back to field name built from these constants sees no
         * collisions.
         */
        public static final int emoji_2705 = 2131234275;
        public static final int emoji_2708 = 2131234276;
        public static final int emoji_2709 = 2131234277;
        public static final int emoji_270a = 2131234278;
        public static final int emoji_270c = 2131234279;
        public static final int emoji_270f = 2131234280;
        public static final int emoji_2714 = 2131234281;
        public static final int emoji_2716 = 2131234282;
        public static final int emoji_271d = 2131234283;
        public static final int emoji_2721 = 2131234284;
        public static final int emoji_2728 = 2131234285;
        public static final int emoji_2733 = 2131234286;
        public static final int emoji_2744 = 2131234287;
        public static final int emoji_2747 = 2131234288;
        public static final int emoji_274c = 2131234289;
        public static final int emoji_2754 = 2131234290;
        public static final int emoji_2755 = 2131234291;
        public static final int emoji_2757 = 2131234292;
        public static final int emoji_2763 = 2131234293;
        public static final int emoji_2795 = 2131234294;
        public static final int emoji_2796 = 2131234295;
        public static final int emoji_2797 = 2131234296;
        public static final int emoji_27b0 = 2131234297;
        public static final int emoji_27bf = 2131234298;
        public static final int emoji_2b1c = 2131234299;
        /**
         * emoji_2b50 is 2131234192 + 108 = 2131234300. Only emoji_3030 and emoji_303d follow it in
         * this run. The class itself checks nothing: a duplicated literal would compile, and two
         * names would then stand for the same id.
         */
        public static final int emoji_2b50 = 2131234300;
        public static final int emoji_3030 = 2131234301;
        /**
         * emoji_303d closes the run at 2131234302, which is 2131234192 + 110, the 111th value. The
         * next larger id is emoji_a9, listed at the top of the nested class. The next field in the
         * source, emoji_1f004, drops back to the smallest id of all.
         */
        public static final int emoji_303d = 2131234302;
        /**
         * emoji_1f004 holds 2131233423, the lowest value in the class. With the highest at
         * 2131234304, the ids span 2131234304 − 2131233423 + 1 = 882 numbers. One field each uses
         * 879 of them, and the three unused numbers all fall in this lower block. They are noted
         * at the fields where the sequence skips.
         */
        public static final int emoji_1f004 = 2131233423;
        /**
         * A run of 51 consecutive ids starts at emoji_1f004 and ends at emoji_1f333. In it, the
         * value is 2131233423 plus the field's position after emoji_1f004. emoji_1f300 is position
         * one and so takes 2131233424.
         */
        public static final int emoji_1f300 = 2131233424;
        public static final int emoji_1f301 = 2131233425;
        public static final int emoji_1f302 = 2131233426;
        public static final int emoji_1f303 = 2131233427;
        public static final int emoji_1f304 = 2131233428;
        public static final int emoji_1f305 = 2131233429;
        public static final int emoji_1f306 = 2131233430;
        public static final int emoji_1f307 = 2131233431;
        public static final int emoji_1f308 = 2131233432;
        public static final int emoji_1f309 = 2131233433;
        public static final int emoji_1f30a = 2131233434;
        public static final int emoji_1f30b = 2131233435;
        public static final int emoji_1f30c = 2131233436;
        public static final int emoji_1f30d = 2131233437;
        public static final int emoji_1f30e = 2131233438;
        public static final int emoji_1f30f = 2131233439;
        public static final int emoji_1f310 = 2131233440;
        public static final int emoji_1f311 = 2131233441;
        public static final int emoji_1f312 = 2131233442;
        public static final int emoji_1f313 = 2131233443;
        public static final int emoji_1f314 = 2131233444;
        public static final int emoji_1f315 = 2131233445;
        public static final int emoji_1f316 = 2131233446;
        public static final int emoji_1f317 = 2131233447;
        public static final int emoji_1f318 = 2131233448;
        public static final int emoji_1f319 = 2131233449;
        public static final int emoji_1f31a = 2131233450;
        public static final int emoji_1f31b = 2131233451;
        public static final int emoji_1f31c = 2131233452;
        public static final int emoji_1f31d = 2131233453;
        public static final int emoji_1f31e = 2131233454;
        public static final int emoji_1f31f = 2131233455;
        /**
         * Worked check: emoji_1f320 is 33 fields after emoji_1f004, giving 2131233423 + 33 =
         * 2131233456.
         */
        public static final int emoji_1f320 = 2131233456;
        public static final int emoji_1f321 = 2131233457;
        public static final int emoji_1f324 = 2131233458;
        public static final int emoji_1f325 = 2131233459;
        public static final int emoji_1f326 = 2131233460;
        public static final int emoji_1f327 = 2131233461;
        public static final int emoji_1f328 = 2131233462;
        public static final int emoji_1f329 = 2131233463;
        public static final int emoji_1f32a = 2131233464;
        public static final int emoji_1f32b = 2131233465;
        public static final int emoji_1f32c = 2131233466;
        public static final int emoji_1f32d = 2131233467;
        public static final int emoji_1f32e = 2131233468;
        public static final int emoji_1f32f = 2131233469;
        public static final int emoji_1f330 = 2131233470;
        public static final int emoji_1f331 = 2131233471;
        public static final int emoji_1f332 = 2131233472;
        /**
         * emoji_1f333 ends the first run at 2131233473, which is 2131233423 + 50.
         */
        public static final int emoji_1f333 = 2131233473;
        /**
         * The sequence skips one number here. emoji_1f335 is 2131233475, two above emoji_1f333,
         * and no field in the class holds 2131233474. Code that walks every integer from the
         * lowest id to the highest and expects a field for each will meet this hole. A new run of
         * 327 consecutive ids starts at this field and ends at emoji_1f4ab.
         */
        public static final int emoji_1f335 = 2131233475;
        public static final int emoji_1f336 = 2131233476;
        public static final int emoji_1f337 = 2131233477;
        public static final int emoji_1f338 = 2131233478;
        public static final int emoji_1f339 = 2131233479;
        public static final int emoji_1f33a = 2131233480;
        public static final int emoji_1f33b = 2131233481;
        public static final int emoji_1f33c = 2131233482;
        public static final int emoji_1f33d = 2131233483;
        public static final int emoji_1f33e = 2131233484;
        public static final int emoji_1f33f = 2131233485;
        public static final int emoji_1f340 = 2131233486;
        public static final int emoji_1f341 = 2131233487;
        public static final int emoji_1f342 = 2131233488;
        public static final int emoji_1f343 = 2131233489;
        public static final int emoji_1f344 = 2131233490;
        public static final int emoji_1f345 = 2131233491;
        public static final int emoji_1f347 = 2131233492;
        public static final int emoji_1f348 = 2131233493;
        public static final int emoji_1f349 = 2131233494;
        public static final int emoji_1f34a = 2131233495;
        public static final int emoji_1f34b = 2131233496;
        public static final int emoji_1f34c = 2131233497;
        public static final int emoji_1f34d = 2131233498;
        public static final int emoji_1f34e = 2131233499;
        /**
         * In the second run, a value is 2131233475 plus the number of fields after emoji_1f335.
         * emoji_1f34f is 25 fields on, so 2131233475 + 25 = 2131233500.
         */
        public static final int emoji_1f34f = 2131233500;
        public static final int emoji_1f350 = 2131233501;
        public static final int emoji_1f351 = 2131233502;
        public static final int emoji_1f352 = 2131233503;
        public static final int emoji_1f353 = 2131233504;
        public static final int emoji_1f354 = 2131233505;
        public static final int emoji_1f355 = 2131233506;
        public static final int emoji_1f356 = 2131233507;
        public static final int emoji_1f357 = 2131233508;
        public static final int emoji_1f358 = 2131233509;
        public static final int emoji_1f359 = 2131233510;
        public static final int emoji_1f35a = 2131233511;
        public static final int emoji_1f35b = 2131233512;
        public static final int emoji_1f35c = 2131233513;
        public static final int emoji_1f35d = 2131233514;
        public static final int emoji_1f35e = 2131233515;
        public static final int emoji_1f35f = 2131233516;
        public static final int emoji_1f360 = 2131233517;
        public static final int emoji_1f361 = 2131233518;
        public static final int emoji_1f362 = 2131233519;
        public static final int emoji_1f363 = 2131233520;
        public static final int emoji_1f364 = 2131233521;
        public static final int emoji_1f365 = 2131233522;
        public static final int emoji_1f366 = 2131233523;
        public static final int emoji_1f367 = 2131233524;
        public static final int emoji_1f368 = 2131233525;
        public static final int emoji_1f369 = 2131233526;
        public static final int emoji_1f36a = 2131233527;
        public static final int emoji_1f36b = 2131233528;
        public static final int emoji_1f36c = 2131233529;
        public static final int emoji_1f36d = 2131233530;
        public static final int emoji_1f36e = 2131233531;
        public static final int emoji_1f36f = 2131233532;
        public static final int emoji_1f370 = 2131233533;
        public static final int emoji_1f371 = 2131233534;
        public static final int emoji_1f372 = 2131233535;
        public static final int emoji_1f373 = 2131233536;
        public static final int emoji_1f374 = 2131233537;
        public static final int emoji_1f376 = 2131233538;
        public static final int emoji_1f377 = 2131233539;
        public static final int emoji_1f378 = 2131233540;
        public static final int emoji_1f379 = 2131233541;
        public static final int emoji_1f37a = 2131233542;
        public static final int emoji_1f37b = 2131233543;
        public static final int emoji_1f37d = 2131233544;
        public static final int emoji_1f37e = 2131233545;
        public static final int emoji_1f37f = 2131233546;
        /**
         * emoji_1f380 is 72 fields after emoji_1f335, giving 2131233475 + 72 = 2131233547. Each
         * field is a constant variable, so reading it from another class does not cause
         * EmojiDrawable to be initialized. The literal is used directly in the reader.
         */
        public static final int emoji_1f380 = 2131233547;
        public static final int emoji_1f381 = 2131233548;
        public static final int emoji_1f382 = 2131233549;
        public static final int emoji_1f383 = 2131233550;
        public static final int emoji_1f384 = 2131233551;
        public static final int emoji_1f385 = 2131233552;
        public static final int emoji_1f386 = 2131233553;
        public static final int emoji_1f387 = 2131233554;
        public static final int emoji_1f388 = 2131233555;
        public static final int emoji_1f389 = 2131233556;
        public static final int emoji_1f38a = 2131233557;
        public static final int emoji_1f38b = 2131233558;
        public static final int emoji_1f38c = 2131233559;
        public static final int emoji_1f38d = 2131233560;
        public static final int emoji_1f38e = 2131233561;
        public static final int emoji_1f38f = 2131233562;
        public static final int emoji_1f390 = 2131233563;
        public static final int emoji_1f391 = 2131233564;
        public static final int emoji_1f392 = 2131233565;
        public static final int emoji_1f393 = 2131233566;
        public static final int emoji_1f396 = 2131233567;
        public static final int emoji_1f397 = 2131233568;
        public static final int emoji_1f399 = 2131233569;
        public static final int emoji_1f39a = 2131233570;
        public static final int emoji_1f39b = 2131233571;
        public static final int emoji_1f39e = 2131233572;
        /**
         * Because these are constant variables, any of them can serve as a case label in a switch
         * over an int id. For example, case EmojiDrawable.emoji_1f3a0 matches 2131233573, which is
         * 2131233475 + 98. Labels drawn only from this class can never clash, since no two fields
         * hold the same value.
         */
        public static final int emoji_1f3a0 = 2131233573;
        public static final int emoji_1f3a1 = 2131233574;
        public static final int emoji_1f3a2 = 2131233575;
        public static final int emoji_1f3a3 = 2131233576;
        public static final int emoji_1f3a4 = 2131233577;
        public static final int emoji_1f3a5 = 2131233578;
        public static final int emoji_1f3a6 = 2131233579;
        public static final int emoji_1f3a7 = 2131233580;
        public static final int emoji_1f3a9 = 2131233581;
        public static final int emoji_1f3aa = 2131233582;
        public static final int emoji_1f3ab = 2131233583;
        public static final int emoji_1f3ac = 2131233584;
        public static final int emoji_1f3ad = 2131233585;
        public static final int emoji_1f3ae = 2131233586;
        public static final int emoji_1f3af = 2131233587;
        public static final int emoji_1f3b0 = 2131233588;
        public static final int emoji_1f3b1 = 2131233589;
        public static final int emoji_1f3b2 = 2131233590;
        public static final int emoji_1f3b3 = 2131233591;
        public static final int emoji_1f3b4 = 2131233592;
        public static final int emoji_1f3b5 = 2131233593;
        public static final int emoji_1f3b6 = 2131233594;
        public static final int emoji_1f3b7 = 2131233595;
        public static final int emoji_1f3b8 = 2131233596;
        public static final int emoji_1f3b9 = 2131233597;
        public static final int emoji_1f3ba = 2131233598;
        public static final int emoji_1f3bb = 2131233599;
        public static final int emoji_1f3bc = 2131233600;
        public static final int emoji_1f3bd = 2131233601;
        public static final int emoji_1f3be = 2131233602;
        public static final int emoji_1f3bf = 2131233603;
        public static final int emoji_1f3c0 = 2131233604;
        public static final int emoji_1f3c1 = 2131233605;
        public static final int emoji_1f3c2 = 2131233606;
        public static final int emoji_1f3c3 = 2131233607;
        public static final int emoji_1f3c4 = 2131233608;
        public static final int emoji_1f3c5 = 2131233609;
        public static final int emoji_1f3c6 = 2131233610;
        public static final int emoji_1f3c7 = 2131233611;
        public static final int emoji_1f3c8 = 2131233612;
        public static final int emoji_1f3c9 = 2131233613;
        public static final int emoji_1f3ca = 2131233614;
        public static final int emoji_1f3cb = 2131233615;
        public static final int emoji_1f3cc = 2131233616;
        public static final int emoji_1f3cd = 2131233617;
        public static final int emoji_1f3ce = 2131233618;
        public static final int emoji_1f3cf = 2131233619;
        public static final int emoji_1f3d0 = 2131233620;
        public static final int emoji_1f3d1 = 2131233621;
        public static final int emoji_1f3d2 = 2131233622;
        public static final int emoji_1f3d3 = 2131233623;
        public static final int emoji_1f3d4 = 2131233624;
        public static final int emoji_1f3d5 = 2131233625;
        public static final int emoji_1f3d6 = 2131233626;
        public static final int emoji_1f3d7 = 2131233627;
        public static final int emoji_1f3d8 = 2131233628;
        public static final int emoji_1f3d9 = 2131233629;
        public static final int emoji_1f3da = 2131233630;
        public static final int emoji_1f3db = 2131233631;
        public static final int emoji_1f3dc = 2131233632;
        public static final int emoji_1f3dd = 2131233633;
        public static final int emoji_1f3de = 2131233634;
        public static final int emoji_1f3df = 2131233635;
        public static final int emoji_1f3e0 = 2131233636;
        public static final int emoji_1f3e1 = 2131233637;
        public static final int emoji_1f3e2 = 2131233638;
        public static final int emoji_1f3e3 = 2131233639;
        public static final int emoji_1f3e4 = 2131233640;
        public static final int emoji_1f3e5 = 2131233641;
        public static final int emoji_1f3e8 = 2131233642;
        public static final int emoji_1f3e9 = 2131233643;
        public static final int emoji_1f3ea = 2131233644;
        public static final int emoji_1f3eb = 2131233645;
        public static final int emoji_1f3ec = 2131233646;
        public static final int emoji_1f3ed = 2131233647;
        public static final int emoji_1f3ee = 2131233648;
        public static final int emoji_1f3ef = 2131233649;
        public static final int emoji_1f3f0 = 2131233650;
        public static final int emoji_1f3f3 = 2131233651;
        public static final int emoji_1f3f5 = 2131233652;
        public static final int emoji_1f3f7 = 2131233653;
        public static final int emoji_1f3f8 = 2131233654;
        public static final int emoji_1f3f9 = 2131233655;
        public static final int emoji_1f3fa = 2131233656;
        /**
         * All ids are positive and below Integer.MAX_VALUE, 2147483647. The highest, 2131234304,
         * leaves 16249343 of headroom, so adding a small offset to any id stays within int range.
         * Adding two ids together would overflow. emoji_1f400 here is 2131233475 + 182 =
         * 2131233657.
         */
        public static final int emoji_1f400 = 2131233657;
        public static final int emoji_1f401 = 2131233658;
        public static final int emoji_1f402 = 2131233659;
        public static final int emoji_1f403 = 2131233660;
        public static final int emoji_1f404 = 2131233661;
        public static final int emoji_1f405 = 2131233662;
        public static final int emoji_1f406 = 2131233663;
        public static final int emoji_1f407 = 2131233664;
        public static final int emoji_1f409 = 2131233665;
        public static final int emoji_1f40a = 2131233666;
        public static final int emoji_1f40b = 2131233667;
        public static final int emoji_1f40c = 2131233668;
        public static final int emoji_1f40d = 2131233669;
        public static final int emoji_1f40e = 2131233670;
        public static final int emoji_1f40f = 2131233671;
        public static final int emoji_1f410 = 2131233672;
        public static final int emoji_1f411 = 2131233673;
        public static final int emoji_1f412 = 2131233674;
        public static final int emoji_1f413 = 2131233675;
        public static final int emoji_1f414 = 2131233676;
        public static final int emoji_1f415 = 2131233677;
        public static final int emoji_1f416 = 2131233678;
        public static final int emoji_1f417 = 2131233679;
        public static final int emoji_1f418 = 2131233680;
        public static final int emoji_1f419 = 2131233681;
        public static final int emoji_1f41a = 2131233682;
        public static final int emoji_1f41d = 2131233683;
        public static final int emoji_1f41e = 2131233684;
        public static final int emoji_1f41f = 2131233685;
        public static final int emoji_1f420 = 2131233686;
        public static final int emoji_1f421 = 2131233687;
        public static final int emoji_1f422 = 2131233688;
        public static final int emoji_1f423 = 2131233689;
        public static final int emoji_1f424 = 2131233690;
        public static final int emoji_1f425 = 2131233691;
        public static final int emoji_1f426 = 2131233692;
        public static final int emoji_1f427 = 2131233693;
        public static final int emoji_1f428 = 2131233694;
        public static final int emoji_1f429 = 2131233695;
        public static final int emoji_1f42a = 2131233696;
        public static final int emoji_1f42b = 2131233697;
        public static final int emoji_1f42c = 2131233698;
        public static final int emoji_1f42d = 2131233699;
        public static final int emoji_1f42e = 2131233700;
        public static final int emoji_1f42f = 2131233701;
        public static final int emoji_1f430 = 2131233702;
        public static final int emoji_1f431 = 2131233703;
        public static final int emoji_1f432 = 2131233704;
        public static final int emoji_1f433 = 2131233705;
        public static final int emoji_1f434 = 2131233706;
        public static final int emoji_1f435 = 2131233707;
        public static final int emoji_1f436 = 2131233708;
        public static final int emoji_1f437 = 2131233709;
        public static final int emoji_1f438 = 2131233710;
        public static final int emoji_1f439 = 2131233711;
        public static final int emoji_1f43a = 2131233712;
        public static final int emoji_1f43b = 2131233713;
        public static final int emoji_1f43c = 2131233714;
        public static final int emoji_1f43d = 2131233715;
        public static final int emoji_1f43e = 2131233716;
        public static final int emoji_1f43f = 2131233717;
        /**
         * emoji_1f440 is 243 fields after emoji_1f335, so 2131233475 + 243 = 2131233718. The class
         * has no lookup from a name or a piece of text to an id. A caller that starts from a name
         * string needs its own table, or reflection over these public static fields, where
         * Class.getField followed by getInt reads a value without any instance.
         */
        public static final int emoji_1f440 = 2131233718;
        public static final int emoji_1f442 = 2131233719;
        public static final int emoji_1f443 = 2131233720;
        public static final int emoji_1f444 = 2131233721;
        public static final int emoji_1f445 = 2131233722;
        public static final int emoji_1f446 = 2131233723;
        public static final int emoji_1f447 = 2131233724;
        public static final int emoji_1f448 = 2131233725;
        public static final int emoji_1f449 = 2131233726;
        public static final int emoji_1f44d = 2131233727;
        public static final int emoji_1f44e = 2131233728;
        public static final int emoji_1f451 = 2131233729;
        public static final int emoji_1f454 = 2131233730;
        public static final int emoji_1f455 = 2131233731;
        public static final int emoji_1f456 = 2131233732;
        public static final int emoji_1f457 = 2131233733;
        public static final int emoji_1f458 = 2131233734;
        public static final int emoji_1f45b = 2131233735;
        public static final int emoji_1f45c = 2131233736;
        public static final int emoji_1f45d = 2131233737;
        public static final int emoji_1f45f = 2131233738;
        public static final int emoji_1f460 = 2131233739;
        public static final int emoji_1f463 = 2131233740;
        public static final int emoji_1f464 = 2131233741;
        public static final int emoji_1f465 = 2131233742;
        public static final int emoji_1f466 = 2131233743;
        public static final int emoji_1f467 = 2131233744;
        public static final int emoji_1f46a = 2131233745;
        public static final int emoji_1f46e = 2131233746;
        public static final int emoji_1f470 = 2131233747;
        public static final int emoji_1f471 = 2131233748;
        public static final int emoji_1f476 = 2131233749;
        public static final int emoji_1f477 = 2131233750;
        public static final int emoji_1f478 = 2131233751;
        public static final int emoji_1f479 = 2131233752;
        public static final int emoji_1f47a = 2131233753;
        public static final int emoji_1f47b = 2131233754;
        public static final int emoji_1f47d = 2131233755;
        public static final int emoji_1f47e = 2131233756;
        public static final int emoji_1f47f = 2131233757;
        public static final int emoji_1f480 = 2131233758;
        public static final int emoji_1f481 = 2131233759;
        public static final int emoji_1f482 = 2131233760;
        public static final int emoji_1f483 = 2131233761;
        public static final int emoji_1f484 = 2131233762;
        public static final int emoji_1f485 = 2131233763;
        public static final int emoji_1f486 = 2131233764;
        public static final int emoji_1f487 = 2131233765;
        public static final int emoji_1f488 = 2131233766;
        public static final int emoji_1f489 = 2131233767;
        public static final int emoji_1f48a = 2131233768;
        public static final int emoji_1f48b = 2131233769;
        public static final int emoji_1f48c = 2131233770;
        public static final int emoji_1f48d = 2131233771;
        public static final int emoji_1f48e = 2131233772;
        public static final int emoji_1f48f = 2131233773;
        public static final int emoji_1f490 = 2131233774;
        public static final int emoji_1f491 = 2131233775;
        public static final int emoji_1f492 = 2131233776;
        public static final int emoji_1f493 = 2131233777;
        public static final int emoji_1f494 = 2131233778;
        public static final int emoji_1f495 = 2131233779;
        public static final int emoji_1f496 = 2131233780;
        public static final int emoji_1f497 = 2131233781;
        public static final int emoji_1f498 = 2131233782;
        public static final int emoji_1f499 = 2131233783;
        public static final int emoji_1f49a = 2131233784;
        public static final int emoji_1f49b = 2131233785;
        public static final int emoji_1f49c = 2131233786;
        public static final int emoji_1f49d = 2131233787;
        public static final int emoji_1f49e = 2131233788;
        public static final int emoji_1f49f = 2131233789;
        /**
         * emoji_1f4a0 is 315 fields after emoji_1f335, giving 2131233475 + 315 = 2131233790. The
         * fields are public, so renaming one breaks every caller at compile time. Changing only a
         * literal breaks nothing at compile time and silently changes which id the old name stands
         * for.
         */
        public static final int emoji_1f4a0 = 2131233790;
        public static final int emoji_1f4a1 = 2131233791;
        public static final int emoji_1f4a2 = 2131233792;
        public static final int emoji_1f4a3 = 2131233793;
        public static final int emoji_1f4a4 = 2131233794;
        public static final int emoji_1f4a5 = 2131233795;
        public static final int emoji_1f4a6 = 2131233796;
        public static final int emoji_1f4a7 = 2131233797;
        public static final int emoji_1f4a8 = 2131233798;
        public static final int emoji_1f4a9 = 2131233799;
        public static final int emoji_1f4aa = 2131233800;
        /**
         * emoji_1f4ab closes the second run at 2131233801, which is 2131233475 + 326, the 327th
         * value.
         */
        public static final int emoji_1f4ab = 2131233801;
        /**
         * The sequence skips a second time. emoji_1f4ad is 2131233803, two above emoji_1f4ab, so
         * 2131233802 has no field in the class. A short run of 21 consecutive ids starts at this
         * field and ends at emoji_1f4c4.
         */
        public static final int emoji_1f4ad = 2131233803;
        public static final int emoji_1f4ae = 2131233804;
        public static final int emoji_1f4af = 2131233805;
        public static final int emoji_1f4b0 = 2131233806;
        public static final int emoji_1f4b1 = 2131233807;
        public static final int emoji_1f4b2 = 2131233808;
        public static final int emoji_1f4b3 = 2131233809;
        public static final int emoji_1f4b4 = 2131233810;
        public static final int emoji_1f4b8 = 2131233811;
        public static final int emoji_1f4b9 = 2131233812;
        public static final int emoji_1f4ba = 2131233813;
        public static final int emoji_1f4bb = 2131233814;
        public static final int emoji_1f4bc = 2131233815;
        public static final int emoji_1f4bd = 2131233816;
        public static final int emoji_1f4be = 2131233817;
        public static final int emoji_1f4bf = 2131233818;
        public static final int emoji_1f4c0 = 2131233819;
        public static final int emoji_1f4c1 = 2131233820;
        public static final int emoji_1f4c2 = 2131233821;
        public static final int emoji_1f4c3 = 2131233822;
        /**
         * emoji_1f4c4 ends the short run at 2131233823, which is 2131233803 + 20.
         */
        public static final int emoji_1f4c4 = 2131233823;
        /**
         * The third and last skip: emoji_1f4c6 is 2131233825, so 2131233824 has no field in the
         * class. From this field to emoji_1f9c0 at the end of the file, the ids rise by one with
         * no further holes: 367 fields covering 2131233825 to 2131234191.
         */
        public static final int emoji_1f4c6 = 2131233825;
        public static final int emoji_1f4c7 = 2131233826;
        public static final int emoji_1f4c8 = 2131233827;
        public static final int emoji_1f4c9 = 2131233828;
        public static final int emoji_1f4ca = 2131233829;
        public static final int emoji_1f4cb = 2131233830;
        public static final int emoji_1f4cc = 2131233831;
        public static final int emoji_1f4cd = 2131233832;
        public static final int emoji_1f4ce = 2131233833;
        public static final int emoji_1f4cf = 2131233834;
        public static final int emoji_1f4d0 = 2131233835;
        public static final int emoji_1f4d1 = 2131233836;
        public static final int emoji_1f4d2 = 2131233837;
        public static final int emoji_1f4d3 = 2131233838;
        public static final int emoji_1f4d4 = 2131233839;
        public static final int emoji_1f4d5 = 2131233840;
        public static final int emoji_1f4d6 = 2131233841;
        public static final int emoji_1f4d7 = 2131233842;
        public static final int emoji_1f4d8 = 2131233843;
        public static final int emoji_1f4d9 = 2131233844;
        public static final int emoji_1f4da = 2131233845;
        public static final int emoji_1f4db = 2131233846;
        public static final int emoji_1f4dc = 2131233847;
        public static final int emoji_1f4dd = 2131233848;
        public static final int emoji_1f4de = 2131233849;
        public static final int emoji_1f4df = 2131233850;
        public static final int emoji_1f4e0 = 2131233851;
        public static final int emoji_1f4e1 = 2131233852;
        public static final int emoji_1f4e2 = 2131233853;
        public static final int emoji_1f4e3 = 2131233854;
        public static final int emoji_1f4e4 = 2131233855;
        public static final int emoji_1f4e5 = 2131233856;
        public static final int emoji_1f4e6 = 2131233857;
        public static final int emoji_1f4e7 = 2131233858;
        public static final int emoji_1f4e8 = 2131233859;
        public static final int emoji_1f4e9 = 2131233860;
        public static final int emoji_1f4ea = 2131233861;
        public static final int emoji_1f4eb = 2131233862;
        public static final int emoji_1f4ec = 2131233863;
        public static final int emoji_1f4ed = 2131233864;
        public static final int emoji_1f4ee = 2131233865;
        public static final int emoji_1f4ef = 2131233866;
        public static final int emoji_1f4f0 = 2131233867;
        public static final int emoji_1f4f1 = 2131233868;
        public static final int emoji_1f4f2 = 2131233869;
        public static final int emoji_1f4f3 = 2131233870;
        public static final int emoji_1f4f7 = 2131233871;
        public static final int emoji_1f4f8 = 2131233872;
        public static final int emoji_1f4f9 = 2131233873;
        public static final int emoji_1f4fa = 2131233874;
        public static final int emoji_1f4fb = 2131233875;
        public static final int emoji_1f4fc = 2131233876;
        public static final int emoji_1f4fd = 2131233877;
        public static final int emoji_1f4ff = 2131233878;
        /**
         * emoji_1f500 is 54 fields after emoji_1f4c6, so 2131233825 + 54 = 2131233879. Across the
         * final run, a value is 2131233825 plus the count of fields after emoji_1f4c6.
         */
        public static final int emoji_1f500 = 2131233879;
        public static final int emoji_1f502 = 2131233880;
        public static final int emoji_1f505 = 2131233881;
        public static final int emoji_1f506 = 2131233882;
        public static final int emoji_1f50b = 2131233883;
        public static final int emoji_1f50c = 2131233884;
        public static final int emoji_1f50d = 2131233885;
        public static final int emoji_1f50e = 2131233886;
        public static final int emoji_1f50f = 2131233887;
        public static final int emoji_1f510 = 2131233888;
        public static final int emoji_1f511 = 2131233889;
        public static final int emoji_1f512 = 2131233890;
        public static final int emoji_1f513 = 2131233891;
        public static final int emoji_1f514 = 2131233892;
        public static final int emoji_1f515 = 2131233893;
        public static final int emoji_1f516 = 2131233894;
        public static final int emoji_1f517 = 2131233895;
        public static final int emoji_1f518 = 2131233896;
        public static final int emoji_1f51b = 2131233897;
        public static final int emoji_1f51c = 2131233898;
        public static final int emoji_1f51d = 2131233899;
        public static final int emoji_1f525 = 2131233900;
        public static final int emoji_1f526 = 2131233901;
        public static final int emoji_1f527 = 2131233902;
        public static final int emoji_1f528 = 2131233903;
        public static final int emoji_1f529 = 2131233904;
        public static final int emoji_1f52a = 2131233905;
        public static final int emoji_1f52b = 2131233906;
        public static final int emoji_1f52c = 2131233907;
        public static final int emoji_1f52d = 2131233908;
        public static final int emoji_1f52e = 2131233909;
        public static final int emoji_1f52f = 2131233910;
        public static final int emoji_1f530 = 2131233911;
        public static final int emoji_1f531 = 2131233912;
        public static final int emoji_1f533 = 2131233913;
        public static final int emoji_1f536 = 2131233914;
        public static final int emoji_1f537 = 2131233915;
        public static final int emoji_1f538 = 2131233916;
        public static final int emoji_1f539 = 2131233917;
        public static final int emoji_1f53a = 2131233918;
        public static final int emoji_1f53b = 2131233919;
        public static final int emoji_1f53c = 2131233920;
        public static final int emoji_1f53d = 2131233921;
        /**
         * Worked check: emoji_1f549 is 97 fields after emoji_1f4c6, giving 2131233825 + 97 =
         * 2131233922. The step stays one here even though the names just before it and just after
         * it skip.
         */
        public static final int emoji_1f549 = 2131233922;
        public static final int emoji_1f54a = 2131233923;
        public static final int emoji_1f54b = 2131233924;
        public static final int emoji_1f54c = 2131233925;
        public static final int emoji_1f54d = 2131233926;
        public static final int emoji_1f54e = 2131233927;
        public static final int emoji_1f557 = 2131233928;
        public static final int emoji_1f56f = 2131233929;
        public static final int emoji_1f573 = 2131233930;
        public static final int emoji_1f575 = 2131233931;
        public static final int emoji_1f576 = 2131233932;
        public static final int emoji_1f577 = 2131233933;
        public static final int emoji_1f578 = 2131233934;
        public static final int emoji_1f579 = 2131233935;
        public static final int emoji_1f587 = 2131233936;
        public static final int emoji_1f58a = 2131233937;
        public static final int emoji_1f58b = 2131233938;
        public static final int emoji_1f58c = 2131233939;
        public static final int emoji_1f58d = 2131233940;
        public static final int emoji_1f5a5 = 2131233941;
        public static final int emoji_1f5a8 = 2131233942;
        public static final int emoji_1f5b1 = 2131233943;
        public static final int emoji_1f5b2 = 2131233944;
        public static final int emoji_1f5bc = 2131233945;
        public static final int emoji_1f5c2 = 2131233946;
        public static final int emoji_1f5c3 = 2131233947;
        public static final int emoji_1f5c4 = 2131233948;
        public static final int emoji_1f5d1 = 2131233949;
        public static final int emoji_1f5d2 = 2131233950;
        public static final int emoji_1f5d3 = 2131233951;
        public static final int emoji_1f5dc = 2131233952;
        public static final int emoji_1f5dd = 2131233953;
        public static final int emoji_1f5de = 2131233954;
        public static final int emoji_1f5e1 = 2131233955;
        public static final int emoji_1f5e8 = 2131233956;
        public static final int emoji_1f5ef = 2131233957;
        public static final int emoji_1f5fa = 2131233958;
        public static final int emoji_1f5fb = 2131233959;
        public static final int emoji_1f5fc = 2131233960;
        public static final int emoji_1f5fd = 2131233961;
        public static final int emoji_1f5fe = 2131233962;
        public static final int emoji_1f5ff = 2131233963;
        /**
         * emoji_1f600 is 139 fields after emoji_1f4c6, so 2131233825 + 139 = 2131233964. Since
         * these are primitive ints, comparing two ids with == compares the numbers directly. Once
         * ids are boxed into collections, equals is the reliable comparison.
         */
        public static final int emoji_1f600 = 2131233964;
        public static final int emoji_1f601 = 2131233965;
        public static final int emoji_1f602 = 2131233966;
        public static final int emoji_1f603 = 2131233967;
        public static final int emoji_1f604 = 2131233968;
        public static final int emoji_1f605 = 2131233969;
        public static final int emoji_1f606 = 2131233970;
        public static final int emoji_1f607 = 2131233971;
        public static final int emoji_1f608 = 2131233972;
        public static final int emoji_1f609 = 2131233973;
        public static final int emoji_1f60a = 2131233974;
        public static final int emoji_1f60b = 2131233975;
        public static final int emoji_1f60c = 2131233976;
        public static final int emoji_1f60d = 2131233977;
        public static final int emoji_1f60e = 2131233978;
        public static final int emoji_1f60f = 2131233979;
        public static final int emoji_1f610 = 2131233980;
        public static final int emoji_1f611 = 2131233981;
        public static final int emoji_1f612 = 2131233982;
        public static final int emoji_1f613 = 2131233983;
        public static final int emoji_1f614 = 2131233984;
        public static final int emoji_1f615 = 2131233985;
        public static final int emoji_1f616 = 2131233986;
        public static final int emoji_1f617 = 2131233987;
        public static final int emoji_1f618 = 2131233988;
        public static final int emoji_1f619 = 2131233989;
        public static final int emoji_1f61a = 2131233990;
        public static final int emoji_1f61b = 2131233991;
        public static final int emoji_1f61c = 2131233992;
        public static final int emoji_1f61d = 2131233993;
        public static final int emoji_1f61e = 2131233994;
        public static final int emoji_1f61f = 2131233995;
        public static final int emoji_1f620 = 2131233996;
        public static final int emoji_1f621 = 2131233997;
        public static final int emoji_1f622 = 2131233998;
        public static final int emoji_1f623 = 2131233999;
        public static final int emoji_1f624 = 2131234000;
        public static final int emoji_1f625 = 2131234001;
        public static final int emoji_1f626 = 2131234002;
        public static final int emoji_1f627 = 2131234003;
        public static final int emoji_1f628 = 2131234004;
        public static final int emoji_1f629 = 2131234005;
        public static final int emoji_1f62a = 2131234006;
        public static final int emoji_1f62b = 2131234007;
        public static final int emoji_1f62c = 2131234008;
        public static final int emoji_1f62d = 2131234009;
        public static final int emoji_1f62e = 2131234010;
        public static final int emoji_1f62f = 2131234011;
        public static final int emoji_1f630 = 2131234012;
        public static final int emoji_1f631 = 2131234013;
        public static final int emoji_1f632 = 2131234014;
        public static final int emoji_1f633 = 2131234015;
        public static final int emoji_1f634 = 2131234016;
        public static final int emoji_1f635 = 2131234017;
        public static final int emoji_1f636 = 2131234018;
        public static final int emoji_1f637 = 2131234019;
        public static final int emoji_1f63a = 2131234020;
        public static final int emoji_1f641 = 2131234021;
        public static final int emoji_1f642 = 2131234022;
        public static final int emoji_1f643 = 2131234023;
        public static final int emoji_1f644 = 2131234024;
        public static final int emoji_1f645 = 2131234025;
        public static final int emoji_1f646 = 2131234026;
        public static final int emoji_1f647 = 2131234027;
        public static final int emoji_1f648 = 2131234028;
        public static final int emoji_1f649 = 2131234029;
        public static final int emoji_1f64a = 2131234030;
        public static final int emoji_1f64b = 2131234031;
        public static final int emoji_1f64c = 2131234032;
        public static final int emoji_1f64d = 2131234033;
        public static final int emoji_1f64e = 2131234034;
        public static final int emoji_1f64f = 2131234035;
        /**
         * emoji_1f680 is 211 fields after emoji_1f4c6, giving 2131233825 + 211 = 2131234036. Its
         * suffix is far from emoji_1f64f's, yet the two values differ only by one, which again
         * shows the id follows the field's place in name order.
         */
        public static final int emoji_1f680 = 2131234036;
        public static final int emoji_1f681 = 2131234037;
        public static final int emoji_1f682 = 2131234038;
        public static final int emoji_1f683 = 2131234039;
        public static final int emoji_1f684 = 2131234040;
        public static final int emoji_1f685 = 2131234041;
        public static final int emoji_1f686 = 2131234042;
        public static final int emoji_1f687 = 2131234043;
        public static final int emoji_1f688 = 2131234044;
        public static final int emoji_1f689 = 2131234045;
        public static final int emoji_1f68a = 2131234046;
        public static final int emoji_1f68b = 2131234047;
        public static final int emoji_1f68c = 2131234048;
        public static final int emoji_1f68d = 2131234049;
        public static final int emoji_1f68e = 2131234050;
        public static final int emoji_1f68f = 2131234051;
        public static final int emoji_1f690 = 2131234052;
        public static final int emoji_1f691 = 2131234053;
        public static final int emoji_1f692 = 2131234054;
        public static final int emoji_1f693 = 2131234055;
        public static final int emoji_1f694 = 2131234056;
        public static final int emoji_1f695 = 2131234057;
        public static final int emoji_1f696 = 2131234058;
        public static final int emoji_1f697 = 2131234059;
        public static final int emoji_1f698 = 2131234060;
        public static final int emoji_1f699 = 2131234061;
        public static final int emoji_1f69a = 2131234062;
        public static final int emoji_1f69c = 2131234063;
        public static final int emoji_1f69d = 2131234064;
        public static final int emoji_1f69e = 2131234065;
        public static final int emoji_1f69f = 2131234066;
        public static final int emoji_1f6a0 = 2131234067;
        public static final int emoji_1f6a1 = 2131234068;
        public static final int emoji_1f6a2 = 2131234069;
        public static final int emoji_1f6a3 = 2131234070;
        public static final int emoji_1f6a4 = 2131234071;
        public static final int emoji_1f6a5 = 2131234072;
        public static final int emoji_1f6a6 = 2131234073;
        public static final int emoji_1f6a7 = 2131234074;
        public static final int emoji_1f6a8 = 2131234075;
        public static final int emoji_1f6a9 = 2131234076;
        public static final int emoji_1f6aa = 2131234077;
        public static final int emoji_1f6ab = 2131234078;
        public static final int emoji_1f6ac = 2131234079;
        public static final int emoji_1f6ae = 2131234080;
        public static final int emoji_1f6af = 2131234081;
        public static final int emoji_1f6b0 = 2131234082;
        public static final int emoji_1f6b2 = 2131234083;
        public static final int emoji_1f6b4 = 2131234084;
        public static final int emoji_1f6b5 = 2131234085;
        public static final int emoji_1f6b6 = 2131234086;
        public static final int emoji_1f6b8 = 2131234087;
        public static final int emoji_1f6b9 = 2131234088;
        public static final int emoji_1f6ba = 2131234089;
        public static final int emoji_1f6bb = 2131234090;
        public static final int emoji_1f6bc = 2131234091;
        public static final int emoji_1f6bd = 2131234092;
        public static final int emoji_1f6be = 2131234093;
        public static final int emoji_1f6bf = 2131234094;
        public static final int emoji_1f6c1 = 2131234095;
        public static final int emoji_1f6c2 = 2131234096;
        public static final int emoji_1f6c3 = 2131234097;
        public static final int emoji_1f6c5 = 2131234098;
        public static final int emoji_1f6cb = 2131234099;
        public static final int emoji_1f6cc = 2131234100;
        public static final int emoji_1f6cd = 2131234101;
        public static final int emoji_1f6cf = 2131234102;
        public static final int emoji_1f6d0 = 2131234103;
        public static final int emoji_1f6d1 = 2131234104;
        public static final int emoji_1f6d2 = 2131234105;
        /**
         * emoji_1f6e0 is 281 fields after emoji_1f4c6, so 2131233825 + 281 = 2131234106. A read of
         * any field compiles to loading this literal, with no call or lookup at run time.
         */
        public static final int emoji_1f6e0 = 2131234106;
        public static final int emoji_1f6e1 = 2131234107;
        public static final int emoji_1f6e2 = 2131234108;
        public static final int emoji_1f6e3 = 2131234109;
        public static final int emoji_1f6e4 = 2131234110;
        public static final int emoji_1f6e5 = 2131234111;
        public static final int emoji_1f6e9 = 2131234112;
        public static final int emoji_1f6f0 = 2131234113;
        public static final int emoji_1f6f3 = 2131234114;
        public static final int emoji_1f6f4 = 2131234115;
        public static final int emoji_1f6f5 = 2131234116;
        public static final int emoji_1f6f6 = 2131234117;
        /**
         * emoji_1f910 is 293 fields after emoji_1f4c6, giving 2131233825 + 293 = 2131234118. It
         * follows emoji_1f6f6 at 2131234117 with a step of one.
         */
        public static final int emoji_1f910 = 2131234118;
        public static final int emoji_1f911 = 2131234119;
        public static final int emoji_1f912 = 2131234120;
        public static final int emoji_1f913 = 2131234121;
        public static final int emoji_1f914 = 2131234122;
        public static final int emoji_1f915 = 2131234123;
        public static final int emoji_1f916 = 2131234124;
        public static final int emoji_1f917 = 2131234125;
        public static final int emoji_1f918 = 2131234126;
        public static final int emoji_1f91b = 2131234127;
        public static final int emoji_1f91c = 2131234128;
        public static final int emoji_1f91d = 2131234129;
        public static final int emoji_1f91e = 2131234130;
        public static final int emoji_1f920 = 2131234131;
        public static final int emoji_1f921 = 2131234132;
        public static final int emoji_1f922 = 2131234133;
        public static final int emoji_1f923 = 2131234134;
        public static final int emoji_1f924 = 2131234135;
        public static final int emoji_1f925 = 2131234136;
        public static final int emoji_1f926 = 2131234137;
        public static final int emoji_1f927 = 2131234138;
        public static final int emoji_1f933 = 2131234139;
        public static final int emoji_1f934 = 2131234140;
        public static final int emoji_1f936 = 2131234141;
        public static final int emoji_1f937 = 2131234142;
        public static final int emoji_1f938 = 2131234143;
        public static final int emoji_1f939 = 2131234144;
        public static final int emoji_1f93a = 2131234145;
        public static final int emoji_1f93c = 2131234146;
        public static final int emoji_1f93d = 2131234147;
        public static final int emoji_1f93e = 2131234148;
        public static final int emoji_1f940 = 2131234149;
        public static final int emoji_1f941 = 2131234150;
        public static final int emoji_1f942 = 2131234151;
        public static final int emoji_1f943 = 2131234152;
        public static final int emoji_1f944 = 2131234153;
        public static final int emoji_1f945 = 2131234154;
        public static final int emoji_1f947 = 2131234155;
        public static final int emoji_1f948 = 2131234156;
        public static final int emoji_1f949 = 2131234157;
        public static final int emoji_1f94a = 2131234158;
        public static final int emoji_1f94b = 2131234159;
        /**
         * Worked check: emoji_1f950 is 335 fields after emoji_1f4c6, so 2131233825 + 335 =
         * 2131234160.
         */
        public static final int emoji_1f950 = 2131234160;
        public static final int emoji_1f952 = 2131234161;
        public static final int emoji_1f953 = 2131234162;
        public static final int emoji_1f954 = 2131234163;
        public static final int emoji_1f955 = 2131234164;
        public static final int emoji_1f956 = 2131234165;
        public static final int emoji_1f957 = 2131234166;
        public static final int emoji_1f958 = 2131234167;
        public static final int emoji_1f959 = 2131234168;
        public static final int emoji_1f95a = 2131234169;
        public static final int emoji_1f95b = 2131234170;
        public static final int emoji_1f95c = 2131234171;
        public static final int emoji_1f95d = 2131234172;
        public static final int emoji_1f95e = 2131234173;
        /**
         * An array indexed directly by these ids would need over two billion slots. Subtracting
         * the lowest id, 2131233423, maps every field onto indices 0 to 881. For example,
         * emoji_1f980 at 2131233825 + 349 = 2131234174 maps to 2131234174 − 2131233423 = 751. The
         * three unused numbers leave three empty slots.
         */
        public static final int emoji_1f980 = 2131234174;
        public static final int emoji_1f981 = 2131234175;
        public static final int emoji_1f982 = 2131234176;
        public static final int emoji_1f983 = 2131234177;
        public static final int emoji_1f984 = 2131234178;
        public static final int emoji_1f985 = 2131234179;
        public static final int emoji_1f986 = 2131234180;
        public static final int emoji_1f988 = 2131234181;
        public static final int emoji_1f989 = 2131234182;
        public static final int emoji_1f98a = 2131234183;
        public static final int emoji_1f98b = 2131234184;
        public static final int emoji_1f98c = 2131234185;
        public static final int emoji_1f98d = 2131234186;
        public static final int emoji_1f98e = 2131234187;
        public static final int emoji_1f98f = 2131234188;
        public static final int emoji_1f990 = 2131234189;
        public static final int emoji_1f991 = 2131234190;
        /**
         * emoji_1f9c0 is the last field in the source, at 2131233825 + 366 = 2131234191, but it is
         * not the largest id. The numeric sequence continues with emoji_203c at 2131234192, near
         * the top of the nested class. Together the six runs hold 51 + 327 + 21 + 367 + 111 + 2 =
         * 879 fields.
         */
        public static final int emoji_1f9c0 = 2131234191;
    }
}
