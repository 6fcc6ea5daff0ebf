package androidx.camera.core;

/**
 * Stand-in for the CameraX analysis use case: holds the analyzer frames would go to.
 */
public class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image, int rotationDegrees);
    }

    private Analyzer analyzer;

    public ImageAnalysis(ImageAnalysisConfig config) {
        super(config.lensFacing);
    }

    public void setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public void removeAnalyzer() {
        analyzer = null;
    }
}
