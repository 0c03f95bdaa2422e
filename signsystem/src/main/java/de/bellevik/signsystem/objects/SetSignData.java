package de.bellevik.signsystem.objects;

/**
 * What /setsign arms a player with: the server that their next broken block is saved as a sign for.
 */
public class SetSignData {

    private String host;
    private int port;
    private String serverName;

    public SetSignData(String host, int port, String serverName) {
        this.host = host;
        this.port = port;
        this.serverName = serverName;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getServerName() {
        return serverName;
    }
}
