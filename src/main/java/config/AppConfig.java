package config;

/**
 * Configuration handed to an AdManager when it is made.
 */
public class AppConfig {
}
