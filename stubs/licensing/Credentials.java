// Stand-in for the Play licensing library's (LVL) AESObfuscator. The stand-in stores nothing, so
// it obfuscates nothing.
package licensing;

public class Credentials {
    public Credentials(byte[] salt, String packageName, String deviceId) {
    }
}
