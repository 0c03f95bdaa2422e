/*
 * Represents one registered status sign: it holds the sign block in the world plus the host, port
 * and server name from its settings entry, and queries that server with the legacy list ping.
 * update redraws the four lines from the layouts file using the ping's MOTD and player counts.
 * When enabled, it also sets the block the sign hangs on to the online, full or offline type.
 * getStatus classifies the same counts for click handling, and isOffline reads the drawn text
 * back.
 */
package de.bellevik.signsystem.objects;

import de.bellevik.signsystem.SignSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class Sign {

    // The sign block in the world
    private org.bukkit.block.Sign signBlock;
    /**
     * configId is the settings path of this sign's entry, such as signs.2.
     */
    private String configId, serverName;
    private String host;
    private int port;

    /**
     * Host, port and name are read only once here, so later edits to the settings entry take
     * effect only in a newly built Sign; a missing port reads as 0.
     */
    public Sign(final org.bukkit.block.Sign signBlock, final String configId) {
        this.signBlock = signBlock;
        this.configId = configId;
        this.host = SignSystem.getSignSystem().getFileManager().getSettings().getString(configId + ".host");
        this.port = SignSystem.getSignSystem().getFileManager().getSettings().getInt(configId + ".port");
        this.serverName = SignSystem.getSignSystem().getFileManager().getSettings().getString(
                configId + ".name");
    }

    /**
     * Update sign text
     */
    public void update() {
        // If pingServer throws, this array keeps only two elements, so reading index 2 below drops
        // into the offline branch.
        String[] pingResult = new String[2];

        try {
            pingResult = pingServer();
        }catch(Exception e){
            e.printStackTrace();
        }

        // A response that splits into fewer than three parts throws ArrayIndexOutOfBoundsException;
        // the offline layout is then drawn with 0 / 0 players and the block behind takes the
        // offline colour.
        try {
            // Each layout line gets the same four substitutions; {Server} is the configured server
            // name, not anything taken from the reply.
            getSignBlock().setLine(0, ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem()
                    .getFileManager().getLayouts().getString("line.1").replace("{MOTD}", pingResult[0])
                    .replace("{CurrentPlayers}", pingResult[1]).replace("{MaxPlayers}", pingResult[2])
                    .replace("{Server}", getServerName())));
            getSignBlock().setLine(1, ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem()
                    .getFileManager().getLayouts().getString("line.2").replace("{MOTD}", pingResult[0])
                    .replace("{CurrentPlayers}", pingResult[1]).replace("{MaxPlayers}", pingResult[2])
                    .replace("{Server}", getServerName())));
            getSignBlock().setLine(2, ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem()
                    .getFileManager().getLayouts().getString("line.3").replace("{MOTD}", pingResult[0])
                    .replace("{CurrentPlayers}", pingResult[1]).replace("{MaxPlayers}", pingResult[2])
                    .replace("{Server}", getServerName())));
            getSignBlock().setLine(3, ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem()
                    .getFileManager().getLayouts().getString("line.4").replace("{MOTD}", pingResult[0])
                    .replace("{CurrentPlayers}", pingResult[1]).replace("{MaxPlayers}", pingResult[2])
                    .replace("{Server}", getServerName())));
        } catch (final ArrayIndexOutOfBoundsException e) {
            // Resetting pingResult here means the block-behind step below sees 0 and 0 and picks
            // the offline type.
            pingResult = new String[]{"§4§lOffline", "0", "0"};
            getSignBlock().setLine(0, ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem()
                    .getFileManager().getLayouts().getString("line.1").replace("{MOTD}", "§4§lOffline")
                    .replace("{CurrentPlayers}", "0").replace("{MaxPlayers}", "0")
                    .replace("{Server}", getServerName())));
            getSignBlock().setLine(1, ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem()
                    .getFileManager().getLayouts().getString("line.2").replace("{MOTD}", "§4§lOffline")
                    .replace("{CurrentPlayers}", "0").replace("{MaxPlayers}", "0")
                    .replace("{Server}", getServerName())));
            getSignBlock().setLine(2, ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem()
                    .getFileManager().getLayouts().getString("line.3").replace("{MOTD}", "§4§lOffline")
                    .replace("{CurrentPlayers}", "0").replace("{MaxPlayers}", "0")
                    .replace("{Server}", getServerName())));
            getSignBlock().setLine(3, ChatColor.translateAlternateColorCodes('&', SignSystem.getSignSystem()
                    .getFileManager().getLayouts().getString("line.4").replace("{MOTD}", "§4§lOffline")
                    .replace("{CurrentPlayers}", "0").replace("{MaxPlayers}", "0")
                    .replace("{Server}", getServerName())));
        }

        // setLine only changes this block state; update pushes the new lines to the world.
        getSignBlock().update();

        if(!SignSystem.getSignSystem().getFileManager().getSettings().getBoolean("block-behind-sign.enabled")){
            return;
        }

        // The attached face comes from the sign's material data, which gives the wall behind a
        // wall sign or the block below a standing sign.
        final org.bukkit.material.Sign signMaterial = (org.bukkit.material.Sign)getSignBlock().getBlock().getState().getData();
        final Block attachedBlock = getSignBlock().getBlock().getRelative(signMaterial.getAttachedFace());

        // The counts decide the block: 5 of 20 is online, 20 of 20 or 25 of 20 is full, and 0 of 0
        // is offline. A case such as 3 of 0 matches no branch and leaves the block as it is.
        if(Integer.valueOf(pingResult[1]) < Integer.valueOf(pingResult[2]))
        {
            attachedBlock.setType(Material.getMaterial(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.online.id")));
            attachedBlock.setData((byte)SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.online.subid"));
        }
        else if(Integer.valueOf(pingResult[1]) >= Integer.valueOf(pingResult[2]) && Integer.valueOf(pingResult[1]) != 0 && Integer.valueOf(pingResult[2]) != 0)
        {
            attachedBlock.setType(Material.getMaterial(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.full.id")));
            attachedBlock.setData((byte)SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.full.subid"));
        }
        else if(Integer.valueOf(pingResult[1]) == 0 && Integer.valueOf(pingResult[2]) == 0)
        {
            attachedBlock.setType(Material.getMaterial(SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.offline.id")));
            attachedBlock.setData((byte)SignSystem.getSignSystem().getFileManager().getSettings().getInt("block-behind-sign.blocktypes.offline.subid"));
        }
    }

    /**
     * Check if sign shows "Offline" in the text
     *
     * @return boolean
     */
    public boolean isOffline() {
        // Reads the drawn text rather than pinging, so the result reflects the last update and is
        // true whenever any line contains Offline, as the offline MOTD does.
        return getSignBlock().getLine(0).contains("Offline") || getSignBlock().getLine(1).contains("Offline") ||
                getSignBlock().getLine(2).contains("Offline") || getSignBlock().getLine(3).contains("Offline");
    }

    /**
     * Get the status of the server (String)
     *
     * @return String
     */
    public String getStatus() {
        // Starts from OFFLINE and the offline triple; a reply that does not split into exactly
        // three parts stays OFFLINE, and so do 0 of 0 and counts that match neither branch below.
        String status = "OFFLINE";
        String[] pingResult = new String[]{"§4§lOffline", "0", "0"};
        try {
            pingResult = pingServer();
        } catch (final Exception e) {
        }

        if (pingResult.length != 3) {
            return status;
        }

        // These are the same thresholds as in update: current below max is ONLINE, and current at
        // or above max with both counts non-zero is FULL.
        if (Integer.valueOf(pingResult[1]) < Integer.valueOf(pingResult[2])) {
            status = "ONLINE";
        } else if (Integer.valueOf(pingResult[1]) >= Integer.valueOf(pingResult[2])
                && Integer.valueOf(pingResult[1]) != 0 && Integer.valueOf(pingResult[2]) != 0) {
            status = "FULL";
        }
        return status;
    }

    /**
     * Getters
     */

    public org.bukkit.block.Sign getSignBlock() {
        return signBlock;
    }

    public String getConfigId() {
        return configId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Ping the server
     *
     * @return String[]{Motd, CurrentPlayers, MaxPlayers}
     */
    public String[] pingServer() throws Exception {
        // Sends the legacy server list ping byte 0xFE and reads until the server closes the
        // connection; the reply's last two '§' separate MOTD, current players and max players, so
        // colour codes in the MOTD stay in it.
        try (final Socket sock = new Socket()) {
            // Reads block for at most 4000 ms and the connect attempt gets 20 ms; any timeout or
            // other exception ends in the offline triple from the catch.
            sock.setSoTimeout(4000);

            sock.connect(new InetSocketAddress(getHost(), getPort()), 20);
            final DataOutputStream out = new DataOutputStream(sock.getOutputStream());
            final DataInputStream in = new DataInputStream(sock.getInputStream());
            out.write(254);
            final StringBuffer buffer = new StringBuffer();

            int value;

            while ((value = in.read()) != -1) {

                // Only bytes above 16, other than 23, 24 and 255, are kept, each cast straight to
                // a char, so the zero high bytes of two-byte characters drop out and § arrives as
                // its low byte.
                if (value != 0 && value > 16 && value != 255 && value != 23 && value != 24) {
                    buffer.append((char) value);
                }
            }

            // A reply reading A Server§3§20 gives {"A Server", "3", "20"}; a reply with fewer §
            // gives fewer parts, which callers treat as offline.
            return buffer.toString().split("§(?=[^§]*(§[^§]*)?$)");
        } catch (final Exception e) {
            return new String[]{"§4§lOffline", "0", "0"};
        }
    }
}
