/*
 * Holds the one mutable base URL read by Retrofit and VaultApi's page links.
 */
package app.api;

public abstract class ApiConfig {

    public static String baseUrl = "https://www.app-host.example/";

}
