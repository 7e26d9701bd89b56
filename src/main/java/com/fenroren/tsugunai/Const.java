package com.fenroren.tsugunai;

public class Const {
    /**
     * Sponsor plan names; plan n is Tiers[n - 1].
     */
    public static final String[] Tiers = {"Bronze", "Silver", "Gold"};
}
