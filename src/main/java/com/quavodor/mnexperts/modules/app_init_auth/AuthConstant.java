/*
 * Holds integer ids for grades and boards, plus three shared static maps keyed by those ids. Grade
 * ids run from 0 (the default) to 16. Board ids are sparse (0, 1, 2, 3, 7, 9, 10, 13), so they are
 * map keys rather than contiguous array indexes.
 */
package com.quavodor.mnexperts.modules.app_init_auth;

import java.util.HashMap;

public class AuthConstant {

    public interface GRADE_ID {
        public final static int DEFAULT = 0;
        public final static int I = 1;
        public final static int II = 2;
        public final static int III = 3;
        public final static int IV = 4;
        public final static int V = 5;
        public final static int VI = 6;
        public final static int VII = 7;
        public final static int VIII = 8;
        public final static int IX = 9;
        public final static int X = 10;
        public final static int XI_SCIENCE = 11;
        public final static int XII_SCIENCE = 12;
        /**
         * The ids interleave streams: XI_COMMERCE is 13, XI_HUMANITIES is 14, then XII_COMMERCE is
         * 15. A range check such as 11 to 12 therefore covers only science.
         */
        public final static int XI_COMMERCE = 13;
        public final static int XI_HUMANITIES = 14;
        public final static int XII_COMMERCE = 15;
        public final static int XII_HUMANITIES = 16;
    }

    public interface BOARD_ID {
        public final static int DEFAULT = 0;
        public final static int CBSE = 1;
        public final static int ICSE = 2;
        public final static int MAHARASHTRA = 3;
        public final static int GUJARAT = 7;
        public final static int KARNATAKA = 9;
        public final static int KERALA = 10;
        public final static int TAMILNADU = 13;
    }


    /**
     * These maps start empty and are public, static and mutable, so other code must fill them.
     * HashMap.get returns null for an id not yet added, and unboxing that null into an int throws
     * NullPointerException.
     */
    public static HashMap<Integer,Integer> boardColorMap = new HashMap<>(); // Colors for board
    public static HashMap<Integer,Integer> boardIconMap = new HashMap<>(); // Icons for board
    public static HashMap<Integer, Integer> gradeColorMap = new HashMap<>(); // Colors for grade
}
