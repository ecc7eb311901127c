package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

public final class CodabarReader extends OneDReader {

  private static final float MAX_ACCEPTABLE = 2.0f;
  private static final float PADDING = 1.5f;

  private static final String ALPHABET_STRING = "0123456789-$:/.+ABCD";
  public static final char[] ALPHABET = ALPHABET_STRING.toCharArray();

  /**
   * Wide/narrow patterns of the characters, indexed like ALPHABET.
   * The 7 least-significant bits of each int correspond to the pattern of wide and narrow,
   * with 1s representing "wide" and 0s representing narrow.
   */
  public static final int[] CHARACTER_ENCODINGS = {
      0x03, 0x06, 0x09, 0x60, 0x12, 0x42, 0x21, 0x24, 0x30, 0x48, // 0-9
      0x0c, 0x18, 0x45, 0x51, 0x54, 0x15, 0x1A, 0x29, 0x0B, 0x0E, // -$:/.+ABCD
  };

  // results of this length or shorter are rejected (start and stop included)
  private static final int MIN_CHARACTER_LENGTH = 3;

  // official start and end patterns
  public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};

  public final StringBuilder result = new StringBuilder(20);
  public int counterCount;
  public int[] counters = new int[80];

  @Override
  public Result decodeRow(int rowNumber, BitArray row, Map hints) throws NotFoundException {

    Arrays.fill(counters, 0);
    setCounters(row);
    final int startOffset = findStartPattern();
    int nextStart = startOffset;

    result.setLength(0);
    do {

      final int charOffset = toNarrowWidePattern(nextStart);
      if (charOffset == -1) {
        throw NotFoundException.getNotFoundInstance();
      }
      // Hack: We store the position in the alphabet table into a
      // StringBuilder, so that we can access the decoded patterns in
      // validatePattern. We'll translate to the actual characters later.
      result.append((char) charOffset);

      nextStart += 8;
      // Stop as soon as we see the end character.
      if (result.length() > 1 && arrayContains(START_END_CHARS, ALPHABET[charOffset])) {
        break;
      }
    } while (nextStart < counterCount); // no fixed end pattern so keep on reading while data is available

    // Look for whitespace after pattern:
    final int trailingWhitespace = counters[nextStart - 1];
    int lastPatternSize = 0;
    for (int i = -8; i < -1; i++) {
      lastPatternSize += counters[nextStart + i];
    }

    // We need to see whitespace equal to 50% of the last pattern size,
    // otherwise this is considered to be a false positive.
    if (nextStart < counterCount) {
      if (trailingWhitespace < lastPatternSize / 2) {
        throw NotFoundException.getNotFoundInstance();
      }
    }

    validatePattern(startOffset);

    // Translate character table offsets to actual characters.
    for (int i = 0; i < result.length(); i++) {
      result.setCharAt(i, ALPHABET[result.charAt(i)]);
    }
    // Ensure a valid start and end character
    char startchar = result.charAt(0);
    if (!arrayContains(START_END_CHARS, startchar)) {
      throw NotFoundException.getNotFoundInstance();
    }
    char endchar = result.charAt(result.length() - 1);
    if (!arrayContains(START_END_CHARS, endchar)) {
      throw NotFoundException.getNotFoundInstance();
    }

    // check if a long enough string is contained, then remove stop/start characters
    if (result.length() <= MIN_CHARACTER_LENGTH) {
      // Almost surely a false positive ( start + stop + at least 2 characters)
      throw NotFoundException.getNotFoundInstance();
    }

    if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
      result.deleteCharAt(result.length() - 1);
      result.deleteCharAt(0);
    }

    int runningCount = 0;
    for (int i = 0; i < startOffset; i++) {
      runningCount += counters[i];
    }
    final float left = runningCount;
    for (int i = startOffset; i < nextStart - 1; i++) {
      runningCount += counters[i];
    }
    final float right = runningCount;

    final String resultString = result.toString();
    final ResultPoint[] resultPoints = new ResultPoint[] {
        new ResultPoint(left, rowNumber),
        new ResultPoint(right, rowNumber),
    };
    return new Result(resultString, null, resultPoints, BarcodeFormat.CODABAR);
  }



public static boolean arrayContains(char[] array, char key) {
  if (array != null) {
    for (char c : array) {
      if (c == key) {
        return true;
      }
    }
  }
  return false;
}


public final void setCounters(BitArray row) throws NotFoundException {
  counterCount = 0;
  // Start from the first white bit.
  int i = row.getNextUnset(0);
  final int end = row.getSize();
  if (i >= end) {
    throw NotFoundException.getNotFoundInstance();
  }
  boolean isWhite = true;
  int count = 0;
  while (i < end) {
    if (row.get(i) != isWhite) {
      count++;
    } else {
      counterAppend(count);
      count = 1;
      isWhite = !isWhite;
    }
    i++;
  }
  counterAppend(count);
}

public final void counterAppend(int count) {
  counters[counterCount] = count;
  counterCount++;
  if (counterCount >= counters.length) {
    int[] temp = new int[counterCount << 1];
    System.arraycopy(counters, 0, temp, 0, counterCount);
    counters = temp;
  }
}

public final int findStartPattern() throws NotFoundException {
  for (int i = 1; i < counterCount; i += 2) {
    int charOffset = toNarrowWidePattern(i);
    if (charOffset != -1 && arrayContains(START_END_CHARS, ALPHABET[charOffset])) {
      // Look for whitespace before start pattern, >= 50% of width of start pattern
      // We make an exception if the whitespace is the first element.
      int patternSize = 0;
      for (int j = i; j < i + 7; j++) {
        patternSize += counters[j];
      }
      if (i == 1 || counters[i - 1] >= patternSize / 2) {
        return i;
      }
    }
  }
  throw NotFoundException.getNotFoundInstance();
}

// For convenience, return -1 if not a valid pattern
public final int toNarrowWidePattern(int position) {
  int end = position + 7;
  if (end >= counterCount) {
    return -1;
  }

  int[] theCounters = counters;

  int maxBar = 0;
  int minBar = Integer.MAX_VALUE;
  for (int j = position; j < end; j += 2) {
    int currentCounter = theCounters[j];
    if (currentCounter < minBar) {
      minBar = currentCounter;
    }
    if (currentCounter > maxBar) {
      maxBar = currentCounter;
    }
  }
  int thresholdBar = (minBar + maxBar) / 2;

  int maxSpace = 0;
  int minSpace = Integer.MAX_VALUE;
  for (int j = position + 1; j < end; j += 2) {
    int currentCounter = theCounters[j];
    if (currentCounter < minSpace) {
      minSpace = currentCounter;
    }
    if (currentCounter > maxSpace) {
      maxSpace = currentCounter;
    }
  }
  int thresholdSpace = (minSpace + maxSpace) / 2;

  int bitmask = 128;
  int pattern = 0;
  for (int i = 0; i < 7; i++) {
    int threshold = (i & 1) == 0 ? thresholdBar : thresholdSpace;
    bitmask >>= 1;
    if (theCounters[position + i] > threshold) {
      pattern |= bitmask;
    }
  }

  for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
    if (CHARACTER_ENCODINGS[i] == pattern) {
      return i;
    }
  }
  return -1;
}

// Assumes that counters[start] is a bar.
public final void validatePattern(final int start) throws NotFoundException {
  // First, sum up the total size of our four categories of stripe sizes;
  int[] sizes = {0, 0, 0, 0};
  int[] counts = {0, 0, 0, 0};
  int end = result.length() - 1;
  int pos = start;
  int index = 0;
  // We break out of this loop in the middle, in order to handle
  // inter-character spaces properly.
  while (true) {
    int pattern = CHARACTER_ENCODINGS[result.charAt(index)];
    for (int i = 6; i >= 0; i--) {
      // Even-numbered stripes are bars, odd are spaces; the category also
      // records whether the stripe is wide.
      int category = (i & 1) + ((pattern & 1) << 1);
      sizes[category] += counters[pos + i];
      counts[category]++;
      pattern >>= 1;
    }
    if (index >= end) {
      break;
    }
    // A character is represented by 8 counters, so increment by 8
    // to get the the first counter in the next character.
    pos += 8;
    index++;
  }

  // Calculate our allowable size thresholds.
  float[] minimumSizes = new float[4];
  float[] maximumSizes = new float[4];
  // Define the threshold of acceptability to be the midpoint between the
  // average small stripe and the average large stripe.  No stripe lengths
  // should be on the "wrong" side of that line.
  for (int i = 0; i < 2; i++) {
    minimumSizes[i] = 0.0f;  // Accept arbitrarily small "single-wide".
    minimumSizes[i + 2] = ((float) sizes[i] / counts[i] + (float) sizes[i + 2] / counts[i + 2]) / 2.0f;
    maximumSizes[i] = minimumSizes[i + 2];
    // Large stripes can be at most about twice their average size.
    maximumSizes[i + 2] = (sizes[i + 2] * MAX_ACCEPTABLE + PADDING) / counts[i + 2];
  }

  // Now verify that all of the stripes are within the thresholds.
  pos = start;
  index = 0;
  while (true) {
    int pattern = CHARACTER_ENCODINGS[result.charAt(index)];
    for (int i = 6; i >= 0; i--) {
      // Even-numbered stripes are bars, odd are spaces.  See the explanation
      // earlier in this method.
      int category = (i & 1) + ((pattern & 1) << 1);
      int size = counters[pos + i];
      if (size < minimumSizes[category] || size > maximumSizes[category]) {
        throw NotFoundException.getNotFoundInstance();
      }
      pattern >>= 1;
    }
    if (index >= end) {
      break;
    }
    // A character is represented by 8 counters, so increment by 8
    // to get the the first counter in the next character.
    pos += 8;
    index++;
  }
}



}
