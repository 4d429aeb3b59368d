package app.load;

/**
 * Options of one load, handed on to encoders and kept in memory-cache keys.
 */
public final class Options {
}
