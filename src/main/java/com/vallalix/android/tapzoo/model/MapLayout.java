/*
 * Loads one composite map's build cost, build time and expedite cost, plus two rectangle sizes,
 * from a shared parameters CSV. It then reads per-map lists of walkable and placeable cells into
 * boolean grids. The constructor derives three asset paths from a file number and reads the
 * parameters. It loads the grids only if a parameter row was found; otherwise rects is null. The
 * map's extent is the larger of the two rectangles, and cell queries, cell searches and idle
 * capacity all read these grids.
 */
package com.vallalix.android.tapzoo.model;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.types.CGRect;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TextureLoader;

public class MapLayout {

  public MapLayout(int mapNumber) {
    this.mapNumber = mapNumber;
    // Paths use the file number padded to two digits: map 15 maps to file 16, giving
    // CompositeMaps/m16.csv.
    layoutPath = String.format(
        "CompositeMaps/m%02d.csv", getFileNumber());
    placePath = String.format(
        "CompositeMaps/m%02d.place", getFileNumber());
    walkPath = String.format(
        "CompositeMaps/m%02d.walk", getFileNumber());

    loadParameters();
    // loadParameters sets rects to null when no row matches, and grid loading needs the width and
    // height from that row.
    if (rects != null) {
      loadWalkable();
      loadPlaceable();
    }
  }

  private int mapNumber;

  private String layoutPath;
  private String placePath;
  private String walkPath;

  private int width;
  private int height;
  private List<GridRect> rects = new ArrayList<GridRect>();
  private Random rand = new Random();
  private int minWidth;
  private int minHeight;

  /**
   * Indexed [x][y] and sized width by height; true marks a cell listed in the .place or .walk
   * file.
   */
  private boolean[][] placeable;
  private boolean[][] walkable;

  private CurrencyAmount buildCost;
  private int buildTimeMinutes;
  private CurrencyAmount expediteCost;

  public int getMapId() {
    return mapNumber;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public String getLayoutPath() {
    return layoutPath;
  }

  int getFileNumber() {
    // Map numbers above 14 shift up by one, so map 14 uses file 14 and map 15 uses file 16; no map
    // number yields file 15.
    return (mapNumber > 14) ? mapNumber + 1 : mapNumber;
  }

  public CurrencyAmount getBuildCost() {
    return buildCost;
  }

  public int getBuildTimeMinutes() {
    return buildTimeMinutes;
  }

  public long getBuildTimeMillis() {
    // The long literals keep the multiplication in long, so large minute counts do not overflow
    // int.
    return buildTimeMinutes * 60L * 1000L;
  }

  public CurrencyAmount getExpediteCost() {
    return expediteCost;
  }

  /**
   * Returns the rectangles that make up this map.
   */
  public List<GridRect> getRects() {
    return rects;
  }

  /**
   * Both rectangles start at 0,0, so width and height are the larger sizes and minWidth and
   * minHeight the smaller. The grids allocated here are replaced by loadWalkable and
   * loadPlaceable.
   */
  private void setRects(GridRect rect1, GridRect rect2) {
    getRects().add(rect1);
    getRects().add(rect2);

    this.computeWidth();
    this.computeHeight();

    this.walkable = new boolean[width][height];
    this.placeable = new boolean[width][height];
  }

  private void loadParameters() {    
    Reader reader = TextureLoader.getInstance().openReader("CompositeMaps/MapParameters.csv");
    CsvTable table = new CsvTable(reader);
    // The row is matched on its MapName column, for example m07 for file number 7.
    CsvRow row = table.findRow("MapName", String.format("m%02d", getFileNumber()));
    if (row == null) {
      this.rects = null;
    } else {
      this.buildCost = new CurrencyAmount(row.getInt("Cost"), Currency.fromCode(row.getInt("Currency")));
      this.buildTimeMinutes = row.getInt("BuildTimeInMinutes");
      this.expediteCost = new CurrencyAmount(row.getInt("ExpediteCost"), Currency.fromCode(row.getInt("ExpediteCurrency")));
      setRects(new GridRect(0,0, row.getInt("mp1x"), row.getInt("mp1y")),
               new GridRect(0,0, row.getInt("mp2x"), row.getInt("mp2y")));
    }
  }

  private void computeWidth() {
    width = 0;
    minWidth = Integer.MAX_VALUE;
    for (GridRect rect : getRects()) {
      width = Math.max((int) rect.size.getWidth(), width);
      minWidth = Math.min((int) rect.size.getWidth(), minWidth);
    }
  }

  private void computeHeight() {
    height = 0;
    minHeight = Integer.MAX_VALUE;
    for (GridRect rect : getRects()) {
      height = Math.max((int) rect.size.getHeight(), height);
      minHeight = Math.min((int) rect.size.getHeight(), minHeight);
    }
  }

  final boolean isPlaceable(GridPoint point) {
    // Coordinates are truncated to int; cells outside 0..width-1 or 0..height-1 throw
    // ArrayIndexOutOfBoundsException.
    return this.placeable[(int) point.x][(int) point.y];
  }

  final boolean isWalkable(GridPoint point) {
    return this.walkable[(int) point.x][(int) point.y];
  }

  public boolean hasUnplaceableCell(GridRect rect) {
    int x;
    int y;
    // Scans from the origin up to but excluding maxX and maxY, and returns at the first failing
    // cell; an empty rect returns false.
    for (x = (int) rect.origin.x; x < CGRect.maxX(rect); x++) {
      for (y = (int) rect.origin.y; y < CGRect.maxY(rect); y++) {
        if (!isPlaceable(new GridPoint(x, y))) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (this == obj) {
      equal = true;
    } else if (obj == null || getClass() != obj.getClass()) {
      equal = false;
    } else {
      MapLayout other = (MapLayout) obj;
      equal = mapNumber == other.mapNumber;
    }

    return equal;
  }

  /**
   * Returns the tallest height among rectangles at least this wide, or -1 if none is. With rects
   * 10x4 and 6x8, width 7 gives 4 and width 5 gives 8.
   */
  public float getHeightForWidth(float width) {
    float height = -1;
    for(GridRect rect : getRects()) {
      if (rect.size.getWidth() >= width && rect.size.getHeight() > height) {
        height = rect.size.getHeight();
      }
    }
    return height;
  }

  public boolean hasUnwalkableCell(GridRect rect) {
    int x;
    int y;
    for (x = (int) rect.origin.x; x < CGRect.maxX(rect); x++) {
      for (y = (int) rect.origin.y; y < CGRect.maxY(rect); y++) {
        if (!isWalkable(new GridPoint(x, y))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Mirror of getHeightForWidth: the widest width among rectangles at least this tall, else -1.
   */
  public float getWidthForHeight(float height) {
    float width = -1;
    for(GridRect rect : getRects()) {
      if (rect.size.getHeight() >= height && rect.size.getWidth() > width) {
        width = rect.size.getWidth();
      }
    }
    return width;
  }

  @Override
  public int hashCode() {
    // Consistent with equals, which compares only mapNumber.
    return mapNumber;
  }

  /**
   * Gets a random cell that can be placed in.
   */
  public GridPoint randomPlaceableCell() {
    GridPoint point;
    do {
      // Retries without limit, so the grid needs at least one placeable cell.
      point = new GridPoint(rand.nextInt(getWidth()), rand.nextInt(getHeight()));
    } while (!isPlaceable(point));
    return point;
  }

  /**
   * Visits every cell column by column, collects those the filter accepts and returns a new list
   * on each call.
   */
  private List<GridPoint> findCells(CellFilter filter) {
    List<GridPoint> points = new ArrayList<GridPoint>();
    int x;
    int y;
    GridPoint point;
    if (placePath != null) {
      for (x = 0; x < width; x++) {
        for (y = 0; y < height; y++) {
          point = new GridPoint(x, y);
          if (filter.accept(point)) {
            points.add(point);
          }
        }
      }

    }
    return points;
  }

  protected void loadPlaceable() {
    this.placeable = new boolean[width][height];

    Reader reader = TextureLoader.getInstance().openReader(placePath);
    CsvTable cells = new CsvTable(reader, "X,Y", "Integer,Integer");
    for (CsvRow row : cells.getRows()) {
      // Each X,Y row marks one cell; unlisted cells stay false, and coordinates outside the grid
      // throw.
      placeable[row.getInt("X")][row.getInt("Y")] = true;
    }
  }

  protected void loadWalkable() {
    this.walkable = new boolean[width][height];

    Reader reader = TextureLoader.getInstance().openReader(walkPath);
    CsvTable cells = new CsvTable(reader, "X,Y", "Integer,Integer");
    for (CsvRow row : cells.getRows()) {
      walkable[row.getInt("X")][row.getInt("Y")] = true;
    }
  }

  public List<GridPoint> getUnplaceableCells() {
    return findCells(new UnplaceableFilter(this));
  }

  public List<GridPoint> getUnwalkableCells() {
    return findCells(new UnwalkableFilter(this));
  }

  /**
   * How many idle items (trash) the map holds: one per ten walkable cells.
   */
  public int getIdleCapacity() {
    // A 20x10 map with 50 unwalkable cells gives (200-50)/10 = 15; integer division drops the
    // remainder.
    return (width * height - getUnwalkableCells().size()) / 10;
  }

  /**
   * Gets the map id three positions after this one. The returned value is
   * not checked to be a valid map.
   */
  public int getLockedMapId() {
    return mapNumber + 3;
  }
}
