package com.fenroren.tsugunai;

/**
 * Sponsor credits of the game. ContentView creates it and hands it to RuntimeView.
 */
public class CreditService {

    CreditService(ConfigModel configModel, UserModel userModel, ShopService shopService) {
    }
}
