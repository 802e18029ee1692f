// Stand-in for Glide's array pool: compile-only.
package memory;

public abstract class BufferPool {
    public abstract Object get(int size, Class type);

    public abstract void put(Object array);
}
