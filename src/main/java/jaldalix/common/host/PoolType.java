package jaldalix.common.host;

/**
 * The kind of a watched thread pool.
 */
public enum PoolType {
    IO, CPU, SCHEDULED, SINGLE, OTHER
}
