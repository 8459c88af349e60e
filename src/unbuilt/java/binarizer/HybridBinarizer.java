package binarizer;

import binarizer.b_2;
import binarizer.h_2;

/**
 * <p>Local thresholding binarizer. A black point is computed for each 8x8 block of pixels,
 * and every block is thresholded with the average of the black points of the 5x5 blocks
 * around it.</p>
 *
 * <p>Images smaller than 40 pixels in either dimension fall back to the approach of the
 * superclass.</p>
 */
public final class HybridBinarizer extends h_2 {

  /**
   * Thresholds every block with the average black point of the surrounding 5x5 blocks
   * and writes the dark pixels into the matrix.
   */
  private static void calculateThresholds(byte[] luminances,
                                                   int blocksX,
                                                   int blocksY,
                                                   int width,
                                                   int height,
                                                   int[][] blackPoints,
                                                   b_2 matrix) {
    // Edge blocks are pulled back to start 8 pixels before the edge, so they overlap their
    // neighbour instead of reading past the image. For example, width 45 gives 6 block columns,
    // and the sixth starts at 37, not 40.
    final int maxYOffset = height - 8;
    final int maxXOffset = width - 8;
    for (int y = 0; y < blocksY; y++) {
      int yOff = y << 3;
      if (yOff > maxYOffset) {
        yOff = maxYOffset;
      }
      // Clamping the centre to [2, blocksY-3] keeps the 5x5 window inside the grid, so edge blocks
      // reuse the window of the nearest interior block. This needs at least 5 blocks per axis.
      int top = clamp(y, 2, blocksY - 3);
      for (int x = 0; x < blocksX; x++) {
        int xOff = x << 3;
        if (xOff > maxXOffset) {
          xOff = maxXOffset;
        }
        int left = clamp(x, 2, blocksX - 3);
        int sum = 0;
        for (int z = -2; z <= 2; z++) {
          int[] blackRow = blackPoints[top + z];
          sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
        }
        // Integer division truncates the mean of the 25 black points.
        int average = sum / 25;
        setBlock(luminances, xOff, yOff, average, width, matrix);
      }
    }
  }

  private static int clamp(int value, int min, int max) {
    return value < min ? min : (value > max ? max : value);
  }

  /**
   * Applies a single threshold to a block of pixels.
   */
  private static void setBlock(byte[] luminances,
                                        int xoffset,
                                        int yoffset,
                                        int threshold,
                                        int stride,
                                        b_2 matrix) {
    // Each step adds stride, so offset always points at the first pixel of row yoffset+y within
    // this block.
    for (int y = 0, offset = yoffset * stride + xoffset; y < 8; y++, offset += stride) {
      for (int x = 0; x < 8; x++) {
        // Comparison needs to be <= so that black == 0 pixels are black even if the threshold is 0.
        if ((luminances[offset + x] & 0xFF) <= threshold) {
          matrix.n(xoffset + x, yoffset + y);
        }
      }
    }
  }

  /**
   * Calculates a single black point for each 8x8 block of pixels and saves it away.
   */
  private static int[][] calculateBlackPoints(byte[] luminances,
                                                       int subWidth,
                                                       int subHeight,
                                                       int width,
                                                       int height) {
    // This clamping must match calculateThresholds so each threshold is applied to the same pixels
    // it was measured from.
    final int maxYOffset = height - 8;
    final int maxXOffset = width - 8;
    int[][] blackPoints = new int[subHeight][subWidth];
    for (int y = 0; y < subHeight; y++) {
      int yOffset = y << 3;
      if (yOffset > maxYOffset) {
        yOffset = maxYOffset;
      }
      for (int x = 0; x < subWidth; x++) {
        int xOffset = x << 3;
        if (xOffset > maxXOffset) {
          xOffset = maxXOffset;
        }
        int sum = 0;
        int min = 255;
        int max = 0;
        // Once the spread exceeds 24, the remaining rows only add to the sum, because min and max
        // no longer change the result.
        for (int yy = 0, offset = yOffset * width + xOffset; yy < 8; yy++, offset += width) {
          for (int xx = 0; xx < 8; xx++) {
            int pixel = luminances[offset + xx] & 0xFF;
            sum += pixel;
            // still looking for good contrast
            if (pixel < min) {
              min = pixel;
            }
            if (pixel > max) {
              max = pixel;
            }
          }
          // short-circuit min/max tests once dynamic range is met
          if (max - min > 24) {
            // finish the rest of the rows quickly
            for (yy++, offset += width; yy < 8; yy++, offset += width) {
              for (int xx = 0; xx < 8; xx++) {
                sum += luminances[offset + xx] & 0xFF;
              }
            }
          }
        }

        // The default estimate is the average of the values in the block.
        int average = sum >> 6;
        // A spread of 24 or less counts as a flat block. Half its min is used instead of its mean,
        // for example min 200 gives 100.
        if (max - min <= 24) {
          // Low variation within the block: use half the min for the block.
          average = min / 2;

          // Blocks are filled in raster order, so the upper and left neighbours are already set.
          // The first row and column have no such neighbours.
          if (y > 0 && x > 0) {
            // Use the weighted average of the upper, left and upper-left black points
            // when the block's min lies below it.
            int averageNeighborBlackPoint =
                (blackPoints[y - 1][x] + (2 * blackPoints[y][x - 1]) + blackPoints[y - 1][x - 1]) / 4;
            if (min < averageNeighborBlackPoint) {
              average = averageNeighborBlackPoint;
            }
          }
        }
        blackPoints[y][x] = average;
      }
    }
    return blackPoints;
  }

  private b_2 cachedMatrix;

  public HybridBinarizer(b5.j_2 source) {
    super(source);
  }

  @Override
  public b5.b_2 a(b5.j_2 source) {
    return new HybridBinarizer(source);
  }

  /**
   * Returns the thresholded matrix, applying adaptive thresholding to each block
   * of 8x8 pixels. The matrix is computed once and cached.
   */
  @Override
  public b_2 b() {
    // The result is computed once per instance, and every later call returns the same matrix
    // object.
    if (cachedMatrix != null) {
      return cachedMatrix;
    }
    b5.j_2 source = e();
    int width = source.d();
    int height = source.a();
    // Below 40 pixels an axis has at most 5 blocks, the fewest the 5x5 window can use.
    if (width >= 40 && height >= 40) {
      byte[] luminances = source.b();
      // This rounds up so a partial strip at the edge still gets a block. For example, 45 >> 3 is
      // 5, and the remainder 5 makes it 6.
      int subWidth = width >> 3;
      if ((width & 0x07) != 0) {
        subWidth++;
      }
      int subHeight = height >> 3;
      if ((height & 0x07) != 0) {
        subHeight++;
      }
      int[][] blackPoints = calculateBlackPoints(luminances, subWidth, subHeight, width, height);

      b_2 newMatrix = new b_2(width, height);
      calculateThresholds(luminances, subWidth, subHeight, width, height, blackPoints, newMatrix);
      cachedMatrix = newMatrix;
    } else {
      // If the image is too small, fall back to the global histogram approach.
      cachedMatrix = super.b();
    }
    return cachedMatrix;
  }

}
