// Stand-in for the BoomMenu library's piece layouts; only the count is used.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    HAM_4(4);

    private final int count;

    PiecePlaceEnum(int count) {
        this.count = count;
    }

    /** Number of buttons this layout holds (the library's pieceNumber). */
    public int d() {
        return count;
    }
}
