/*
 * Reads an integer token, returning null when the reader is positioned at a null token and
 * otherwise the value from nextInt.
 */
package com.peltelix.core.internal;

import com.peltelix.core.adapter.SyntaxException;
import com.peltelix.core.adapter.ValueAdapter;
import com.peltelix.core.stream.TokenReader;
import com.peltelix.core.stream.TokenType;

import java.io.IOException;

final class IntegerTypeAdapter implements ValueAdapter {
  private static Number readInteger(TokenReader reader) throws IOException {
      Integer integer;
      if (reader.peek() == TokenType.NULL) {
      reader.nextNull();
      integer = null;
    } else {
        try {
            integer = reader.nextInt();
        } catch (NumberFormatException e) {
            // A number that nextInt cannot parse is rethrown as a SyntaxException wrapping the
            // original exception.
            throw new SyntaxException(e);
        }
    }
    return integer;
  }

  @Override
  public final Object read(TokenReader reader) throws IOException {
    return readInteger(reader);
  }
}
