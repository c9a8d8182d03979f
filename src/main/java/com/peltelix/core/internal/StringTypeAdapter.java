/*
 * Reads a string token, consuming a null token and returning null for it instead of calling
 * nextString.
 */
package com.peltelix.core.internal;

import com.peltelix.core.adapter.ValueAdapter;
import com.peltelix.core.stream.TokenReader;
import com.peltelix.core.stream.TokenType;

import java.io.IOException;

final class StringTypeAdapter implements ValueAdapter {
  @Override
  public final Object read(TokenReader reader) throws IOException {
      String value;
      if (reader.peek() == TokenType.NULL) {
      reader.nextNull();
      value = null;
    } else {
        value = reader.nextString();
    }
    return value;
  }
}
