package config;

/**
 * Switches for the protocol and help entries of the user page.
 */
public abstract class ProtocolConfig {
    // the "never lose files" entry
    public static final boolean PROTOCOL_VISIBLE = true;
}
