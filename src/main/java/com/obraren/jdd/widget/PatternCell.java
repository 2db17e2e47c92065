/*
 * Provides fixed row and column positions for the gesture grid from a table filled once when the
 * class loads, so callers never construct cells themselves.
 */
package com.obraren.jdd.widget;

/**
 * One cell of the 3x3 gesture grid. Cells are shared instances, so two patterns drawn over the
 * same cells compare equal with List.equals.
 */
public final class PatternCell {

    private static final PatternCell[][] CELLS = new PatternCell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new PatternCell(row, column);
            }
        }
    }

    private final int row;
    private final int column;

    /**
     * The private constructor leaves the static table as the only source of cells.
     */
    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Row and column must be 0..2.
     */
    public static PatternCell of(int row, int column) {
        // Out-of-range values throw ArrayIndexOutOfBoundsException from the table lookup rather
        // than a custom error.
        return CELLS[row][column];
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** row * 3 + column, 0..8 */
    public int getIndex() {
        return row * 3 + column;
    }

    @Override
    public String toString() {
        return "(" + row + "," + column + ")";
    }
}
