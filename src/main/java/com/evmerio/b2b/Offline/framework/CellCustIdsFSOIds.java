/*
 * Groups one cell number with lists of customer numbers and FSO numbers, each number wrapped in a
 * one-field object. Both lists start empty rather than null.
 */
package com.evmerio.b2b.Offline.framework;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CellCustIdsFSOIds {
    @Keep
    public String cellno = "";
    @Keep
    public ArrayList<Cust_Id> cust_ids = new ArrayList<>();
    @Keep
    public ArrayList<FSO_Id> fso_ids = new ArrayList<>();

    @Keep
    public static class Cust_Id {
        public Cust_Id(int no) {
            Cust_No = no;
        }

        @Keep
        public int Cust_No;
    }

    @Keep
    public static class FSO_Id {
        public FSO_Id(int no) {
            FSO_No = no;
        }

        @Keep
        public int FSO_No;
    }
}
