/*
 * Holds a table cell's row and column index; equality compares both values, so two separately
 * created positions for the same cell match.
 */
package com.almerio.common.widget.scrolltable;

public class CellPosition {
    public int column;
    public int row;

    public CellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellPosition)) {
            return false;
        }
        return row == ((CellPosition) o).row && column == ((CellPosition) o).column;
    }
}
