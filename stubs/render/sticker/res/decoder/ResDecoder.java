package render.sticker.res.decoder;

/**
 * Stand-in for the sticker SDK's resource decoder, which the 3D glasses engine receives. No member
 * of it is used by the app.
 */
public class ResDecoder {
}
