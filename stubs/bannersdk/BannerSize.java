// Stand-in for the mediation SDK's banner size: a width and a height in dp.
package bannersdk;

public class BannerSize {

    public static final BannerSize BANNER = new BannerSize(320, 50);

    final int width;
    final int height;

    private BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
