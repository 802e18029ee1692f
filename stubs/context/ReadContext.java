// Stand-in for a JSON library's deserialization context: compile-only.
package context;

public class ReadContext {
}
