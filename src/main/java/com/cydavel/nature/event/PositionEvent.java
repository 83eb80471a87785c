/*
 * Carries a row and a column, both 0 until set. Each setter changes only its own field.
 */
package com.cydavel.nature.event;

public class PositionEvent {


  private int row;
  private int column;

  public int getRow() {
    return row;
  }


  public void setRow(int row) {
    this.row = row;
  }

  public int getColumn() {
    return column;
  }

  public void setColumn(int column) {
    this.column = column;
  }


}
