// Stand-in for a JSON library's parser: compile-only, the token reads ValueReader makes.
package codec;

import com.fasterxml.jackson.core.JsonToken;

public interface TokenReader {
    JsonToken currentToken();

    String getText();

    int getIntValue();

    double getDoubleValue();
}
