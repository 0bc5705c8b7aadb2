/*
 * The settings that the my-music page applies to MusicRoomManager when it opens (it sets none: the defaults).
 */
package musicroom;

public class MusicRoomParams {
    public static class MusicRoomParamsBuilder {
        public MusicRoomParams build() {
            return new MusicRoomParams();
        }
    }
}
