/*
 * Holds a grid cell's left and right edges, column and row. computeIndex derives a linear index
 * from row and column, and isIndexValid checks that index back against the column.
 */
package unnamed;

public final class GridCell {

    public final int left;
    public final int right;
    public final int col;
    public final int row;

    /**
     * -1 means no index has been set, and matchesCell treats -1 as a mismatch.
     */
    public int index = -1;

    public GridCell(int left, int right, int offset, int row) {
        this.left = left;
        this.right = right;
        this.col = offset;
        this.row = row;
    }

    public boolean matchesCell(int cellIndex) {
        if (cellIndex != -1) {
            int colIndex = cellIndex % 3;
            // The check holds only when col is a multiple of 3. For example, index 5 gives 5 % 3 =
            // 2, which matches col 6.
            return col == colIndex * 3;
        } else {
            return false;
        }
    }

    public int getRight() {
        return right;
    }

    public int getIndex() {
        return index;
    }

    public int getLeft() {
        return left;
    }

    public int getRow() {
        return row;
    }

    public int getWidth() {
        return right - left;
    }

    public boolean isIndexValid() {
        return matchesCell(index);
    }

    public void computeIndex() {
        // Integer division truncates. For example, row 65 and col 7 give 2 * 3 + 2 = 8, and
        // isIndexValid then fails because 8 % 3 = 2 maps to col 6, not 7.
        int rowIndex = row / 30;
        int colIndex = col / 3;
        index = rowIndex * 3 + colIndex;
    }

    @Override
    public String toString() {
        return index + "|" + row;
    }

    public int getCol() {
        return col;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
