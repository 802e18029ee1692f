// Stand-in for a JSON library's generator: compile-only.
package codec;

public interface TokenWriter {
}
