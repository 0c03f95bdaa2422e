// The game server's stand-in: answers the legacy server-list ping with a fixed MOTD and player counts.
// Not a game server.
package standin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer {

    // Answers on the loopback address until the returned socket is closed.
    public static ServerSocket start(int port, String motd, int online, int max) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        String reply = motd + "§" + online + "§" + max;
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    if (socket.getInputStream().read() != 0xFE)
                        continue;
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.writeByte(0xFF);
                    out.writeShort(reply.length());
                    out.writeChars(reply);
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    // java -cp stand-in-server.jar standin.GameServer <port> <motd> <online> <max>
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        System.out.println("Game server stand-in on port " + args[0] + ": " + args[1] + ", " + args[2] + " / " + args[3]);
        Thread.sleep(Long.MAX_VALUE);
    }
}
