package androidx.camera.core;

/**
 * Stand-in for the CameraX analysis use case. Without a camera backend no frame reaches an
 * analyzer, so none is kept.
 */
public class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image, int rotationDegrees);
    }

    public ImageAnalysis(ImageAnalysisConfig config) {
        super(config.lensFacing);
    }

    public void setAnalyzer(Analyzer analyzer) {
    }

    public void removeAnalyzer() {
    }
}
