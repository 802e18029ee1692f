// Stand-in for a JSON library's parser: compile-only, the token reads ValueReader makes.
package codec;

public interface TokenReader {
    TokenKind currentToken();

    String getText();

    int getIntValue();

    double getDoubleValue();
}
