/*
 * Runs the window that follows a smart recording: it shows a board where the user can save the
 * recording or analyze it. Analyzing runs recorder.process() on a virtual thread and then swaps
 * the board for an analysis view. That view has a screen panel above a scrollable row of query
 * buttons, with arrows between the buttons whose fill shows how much neighbouring screenshots
 * differ. Clicking a button asks QueryUIRegistry for the query's UI, which fills the screen panel.
 * Proceed replaces queries with the output of generate() on each query and rebuilds the row. The
 * state shared across these steps is recorder, queries and the soft-referenced screen cache
 * qCache.
 */
package com.caltevel.ui.smartrec;

import static org.bytedeco.opencv.global.opencv_core.CV_32F;
import static org.bytedeco.opencv.global.opencv_core.absdiff;
import static org.bytedeco.opencv.global.opencv_core.mean;

import com.caltevel.CHandler;
import com.dralarex.swing.Painter;
import com.caltevel.Root;
import com.caltevel.serial.Saver;
import com.caltevel.smartrec.Query;
import com.caltevel.smartrec.SmartRecorder;
import com.caltevel.ui.components.Caption;
import com.caltevel.ui.componentui.LoadingLabelUI;
import com.caltevel.ui.componentui.Style2ButtonUI;
import com.dralarex.ProgressController;
import com.dralarex.swing.HButton;
import com.dralarex.swing.HFrame;
import com.dralarex.swing.RelativePathIcon;
import com.dralarex.swing.SmoothBoundedRangeModel;
import com.dralarex.swing.layout.ButtonBoardLayout;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.Scalar;

public class SmartRecorderUI extends HFrame {

    /**
     * Arrow drawn before each navigation button; the part of it filled in from the left is the
     * fraction diff of its width.
     */
    static class SeparatorComponent extends JSeparator {

        /**
         * Stays 0 until the background thread finishes, and remains 0 when q1 is null, OpenCV is
         * unavailable, either screenshot is empty or loading fails.
         */
        private float diff;

        public SeparatorComponent(Query q1, Query q2, SmartRecorderUI sui) {
            // Sized from q2's preview height, twice as wide as tall: a 40-pixel preview gives an
            // 80 by 40 arrow.
            int s = q2.getPreview(sui.recorder).getIconHeight();
            setPreferredSize(new Dimension(s * 2, s));
            // Screenshots are loaded and compared on a virtual thread, so the constructor returns
            // without waiting for them.
            Thread.startVirtualThread(() -> {
                // q1 is null for the first query, so its arrow never gets a fill.
                if (q1 != null && CHandler.requireOpenCV()) {
                    try {
                        Mat m1 = sui.recorder.getScreenshotAsMat(q1.getRepresentative().time);
                        Mat m2 = sui.recorder.getScreenshotAsMat(q2.getRepresentative().time);
                        if (m1.empty() || m2.empty()) return;
                        Mat f1 = new Mat();
                        Mat f2 = new Mat();
                        m1.convertTo(f1, CV_32F);
                        m2.convertTo(f2, CV_32F);
                        // The mean absolute difference of the three channels, from 0 to 1.
                        absdiff(f1, f2, f1);
                        Scalar m = mean(f1);
                        // For example, channel means of 51, 102 and 0 give 153 / 765 = 0.2.
                        diff = (float) ((m.get(0) + m.get(1) + m.get(2)) / (3 * 255));
                        // repaint only queues a paint request, so it can be called from this
                        // virtual thread.
                        repaint();
                    } catch (IOException ex) {
                        LogManager.getRootLogger().error(ex);
                    }
                }
            });
        }


        /**
         * The arrow has a shaft between one third and two thirds of the height, from 0.1 to 0.7 of
         * the width, and a head with curved edges whose tip is at 0.9 of the width and half the
         * height.
         */
        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            GeneralPath p = new GeneralPath();
            p.moveTo(getWidth() / 10, getHeight() / 3);
            p.lineTo(getWidth() * 7 / 10, getHeight() / 3);
            p.lineTo(getWidth() * 6 / 10, getHeight() / 4);
            p.quadTo(getWidth() * 8 / 10, getHeight() / 4, getWidth() * 9 / 10, getHeight() / 2);
            p.quadTo(getWidth() * 8 / 10, getHeight() * 3 / 4, getWidth() * 6 / 10, getHeight() * 3 / 4);
            p.lineTo(getWidth() * 7 / 10, getHeight() * 2 / 3);
            p.lineTo(getWidth() / 10, getHeight() * 2 / 3);
            p.lineTo(getWidth() / 10, getHeight() / 3);
            g2.clip(p);
            // Integer division makes the stroke width 0, the thinnest line, for heights under 40.
            g2.setStroke(new BasicStroke(getHeight() / 40, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f));
            Shape clip = g2.getClip();
            // Narrows the arrow clip to its left diff fraction: at width 80 and diff 0.25 only the
            // first 20 pixels are filled, with alpha 0.13 + 0.05 = 0.18.
            g2.clipRect(0, 0, (int) (getWidth() * diff), getHeight());
            g2.setColor(new Color(0.1f, 0.3f, 0f, 0.13f + diff * 0.2f));
            g2.fill(p);
            // The arrow clip is restored for the outline, so only the inner half of the stroke
            // shows.
            g2.setClip(clip);
            g2.setColor(getForeground());
            g2.draw(p);
        }
    }

    /**
     * Square button showing a query's preview, with a coloured ring segment along its border whose
     * length and direction show the query's confidence.
     */
    static class QueryNavigationComponent extends JButton {
        private static final Color POSITIVE_COLOR = new Color(61, 191, 25, 80), NEGATIVE_COLOR = new Color(207, 42, 17, 80);
        private Query q;

        public QueryNavigationComponent(Query q, int index, SmartRecorderUI sui) {
            this.q = q;
            setBorder(null);
            setIcon(q.getPreview(sui.recorder));
            setPreferredSize(new Dimension(getIcon().getIconHeight(), getIcon().getIconHeight()));
            // The absolute value makes a confidence of -0.42 read as 42%; the cast truncates, so
            // 0.999 reads as 99%.
            setToolTipText(q.getClass().getSimpleName() + " " + (int) Math.abs(q.getConfidence() * 100) + "%");
            // A confidence of exactly 1 or -1 disables the button, so clicking it fires no action
            // and opens no screen.
            if (Math.abs(q.getConfidence()) == 1) {
                setEnabled(false);
                setFocusable(false);
            }
        }

        @Override
        public JToolTip createToolTip() {
            // The tooltip adds the preview in a label at its bottom, with height enlarged by one
            // font size to leave room for the tip text.
            JToolTip t = new JToolTip();
            t.setLayout(new BorderLayout());
            JLabel l = new JLabel(getIcon());
            t.add(l, BorderLayout.SOUTH);
            t.setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight() + getFont().getSize()));
            return t;
        }

        @Override
        public void paintComponent(Graphics g) {
            // Works on a copy of the graphics so the clip and composite set here do not leak into
            // other painting; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.clip(new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, getHeight() / 10, getHeight() / 10));
            if (Math.abs(q.getConfidence()) == 1) {
                g2.setColor(Color.CYAN);
                g2.fillRect(0, 0, getWidth(), getHeight());
                // Everything painted after the cyan fill is blended at 60% opacity, so the cyan
                // shows through.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
            }
            super.paintComponent(g2);
            g2.setStroke(new BasicStroke(getHeight() / 10));
            g2.setColor(Color.DARK_GRAY);
            g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, getHeight() / 7, getHeight() / 7);
            // The pie starts at 12 o'clock and sweeps -confidence * 360 degrees; in Java2D a
            // negative extent runs clockwise, so 0.25 sweeps clockwise to 3 o'clock and -0.25
            // counterclockwise to 9 o'clock. Bounds three times the button size make the pie reach
            // past the corners.
            Shape arc = new Arc2D.Double(-getWidth(), -getHeight(), getWidth() * 3, getHeight() * 3, 90, (int) (-q.getConfidence() * 360), Arc2D.PIE);
            g2.clip(arc);
            // A confidence of 0 also uses the negative colour.
            g2.setColor(q.getConfidence() > 0 ? POSITIVE_COLOR : NEGATIVE_COLOR);
            g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, getHeight() / 7, getHeight() / 7);
            g2.dispose();
        }
    }

    /**
     * Per-query-type UI, looked up through QueryUIRegistry in fillQueryNavigator, that fills the
     * screen panel and builds the navigation button.
     */
    public interface QueryUI<T extends Query> {

        void fillQueryScreen(Container screen, T query, SmartRecorderUI sui);

        JButton createNavigationComponent(int index, T query, SmartRecorderUI sui);

    }

    /**
     * Default query UI: implementors supply the text, options and parameters, and the default
     * methods build the screen from them.
     */
    public interface BasicQueryUI<T extends Query> extends QueryUI<T> {

        /**
         * Editor shown in the sidebar; its value is read each time any option button is clicked.
         */
        interface Parameter {

            Object getValue();

            JComponent getEditor(Query q);

        }

        interface Option<T extends Query> {

            /**
             * values holds the current parameter values, in the order createParameters returned
             * them.
             */
            void accept(T q, List<Object> values);

            String getText(T q);

            default Icon getIcon() {
                return null;
            }

            /**
             * Also the base for the button border colour computed in fillQueryScreen.
             */
            default Color getColor() {
                return Color.GRAY;
            }

        }

        /**
         * Paints the screenshot scaled to cover the component, then the UI's overlay, then a faint
         * dark spot under the mouse pointer; mouse motion repaints it so the spot follows the
         * pointer.
         */
        class QueryScreenComponent extends JComponent implements MouseMotionListener {

            private QueryUI<?> ui;
            private Query q;
            private Image image;

            public QueryScreenComponent(Query q, QueryUI<?> ui, SmartRecorderUI sui) {
                this.q = q;
                this.ui = ui;
                addMouseMotionListener(this);
                try {
                    image = sui.recorder.getScreenshot(q.getRepresentative().time);
                } catch (IOException ex) {
                    // A failed load hides the component, so it is not painted and its null image
                    // is never drawn.
                    setVisible(false);
                    LogManager.getRootLogger().error(ex);
                }
            }

            @Override
            public void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
                int w = image.getWidth(this), h = image.getHeight(this);

                // Compares aspect ratios by cross-multiplying: for a 1000 by 500 component and a
                // 1920 by 1080 image, 1080000 > 960000, so the image fills the width at height 562
                // and is shifted up by 31 pixels, cropping top and bottom.
                if (getWidth() * h > getHeight() * w) {
                    int nh = getWidth() * h / w;
                    g2.drawImage(image, 0, (getHeight() - nh) / 2, getWidth(), nh, this);
                } else {
                    int nw = getHeight() * w / h;
                    g2.drawImage(image, (getWidth() - nw) / 2, 0, nw, getHeight(), this);
                }
                ((BasicQueryUI) ui).paint(g2, q);
                // The pointer's screen position is converted into this component's coordinates to
                // centre the gradient.
                Point p = MouseInfo.getPointerInfo().getLocation();
                SwingUtilities.convertPointFromScreen(p, this);
                // The radius is one twentieth of the height; past it, the default NO_CYCLE method
                // keeps the gradient's last colour.
                g2.setPaint(new RadialGradientPaint(p, getHeight() / 20f, Painter.f,
                        new Color[]{new Color(0, 0, 0, 30), Painter.TRANSPARENT}));
                g2.fillRect(0, 0, getWidth(), getHeight());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                repaint();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                repaint();
            }
        }

        /**
         * Reuses the screen skeleton held in sui.qCache and rebuilds it only when the soft
         * reference is empty, whether never set or cleared by the garbage collector. Each call
         * swaps in a new screenshot component, option buttons, parameter editors and text.
         */
        default void fillQueryScreen(Container screenPanel, T q, SmartRecorderUI sui) {
            QueryScreenCache cache = sui.qCache.get();
            if (cache == null) {
                //Construct the main container
                JPanel screen = new JPanel(new BorderLayout());
                //Construct the query screen component to draw screenshot screen
                JPanel qscPanel = new JPanel(new GridLayout());
                JLayer<JPanel> l = new JLayer<>(qscPanel);
                screen.add(l, BorderLayout.CENTER);
                //Construct the input components panel
                JPanel sidebar = new JPanel();
                sidebar.setLayout(new BoxLayout(sidebar, BoxLayout.Y_AXIS));
                // Limits the sidebar to one eighth of Root.MAX_SIZE width.
                sidebar.setMaximumSize(new Dimension(Root.MAX_SIZE.width / 8, Root.MAX_SIZE.height));
                sidebar.setBorder(BorderFactory.createRaisedBevelBorder());
                screen.add(sidebar, BorderLayout.EAST);
                //Construct the text panel
                JLabel text = new JLabel();
                screen.add(text, BorderLayout.NORTH);
                //Revalidate, construct the cache object and set the reference in sui
                screen.revalidate();
                cache = new QueryScreenCache(screen, sidebar, text, qscPanel);
                sui.qCache = new SoftReference<>(cache);
            }
            //Fill the query screen component with the new image
            QueryScreenComponent s = new QueryScreenComponent(q, this, sui);
            // The install hook runs before the component is added to the panel.
            install(s, q);
            cache.qscPanel.removeAll();
            cache.qscPanel.add(s);
            //Fill the input component panel with input components
            cache.inputComponents.removeAll();
            // Parameters are created once per call, and the button listeners read these same
            // objects, so a click uses whatever the editors hold at that moment.
            var params = createParameters(q);
            // Each option adds a button followed by a small vertical gap.
            createOptions(q).stream().<Component>mapMulti((o, out) -> {
                JButton c = new JButton(o.getText(q));
                Color color = o.getColor();
                c.setBackground(color);
                // If the colour's channels sum to more than 384, each is darkened by 40, clamped
                // at 0; otherwise each is lightened by 40, clamped at 255. Gray (128, 128, 128)
                // sums to exactly 384 and gets a border of (168, 168, 168).
                Color bColor = color.getRed() + color.getGreen() + color.getBlue() > 384
                        ? new Color(Math.max(0, color.getRed() - 40), Math.max(0, color.getGreen() - 40), Math.max(0, color.getBlue() - 40))
                        : new Color(Math.min(255, color.getRed() + 40), Math.min(255, color.getGreen() + 40), Math.min(255, color.getBlue() + 40));
                c.setBorder(BorderFactory.createLineBorder(bColor));
                c.addActionListener(e -> o.accept(q, params.stream().map(Parameter::getValue).toList()));
                out.accept(c);
                // Gap heights follow the screen panel's current height, so they are 0 if it has
                // not been laid out yet.
                out.accept(Box.createVerticalStrut(screenPanel.getHeight() / 80));
            }).forEach(cache.inputComponents::add);
            // The larger gap between buttons and editors is added only when there are editors.
            if (!params.isEmpty()) {
                cache.inputComponents.add(Box.createVerticalStrut(screenPanel.getHeight() / 30));
            }
            params.stream()
                    .map(p -> p.getEditor(q))
                    .forEach(cache.inputComponents::add);
            //Fill the text label
            cache.text.setText(getText(q));
            //Add the screen onto visible part of the application
            screenPanel.removeAll();
            // The cached screen is one shared component; adding it here detaches it from any
            // parent it had before.
            screenPanel.add(cache.screen);
            screenPanel.revalidate();
            screenPanel.repaint();
        }

        @Override
        default JButton createNavigationComponent(int index, T q, SmartRecorderUI sui) {
            return new QueryNavigationComponent(q, index, sui);
        }

        String getText(T q);

        default void paint(Graphics2D g2, T q) {
        }

        List<? extends Option<T>> createOptions(T q);

        List<? extends Parameter> createParameters(T q);

        default void install(QueryScreenComponent s, T q) {
        }
    }

    /**
     * Components reused across fillQueryScreen calls; inputComponents is the sidebar and qscPanel
     * holds the screenshot component.
     */
    private record QueryScreenCache(JComponent screen, JPanel inputComponents, JLabel text,
                                    JPanel qscPanel) {
    }

    /**
     * Supplies the localized strings name, saveFail, wait and proceed.
     */
    public static final ResourceBundle bundle = ResourceBundle.getBundle("resources.ui.text.srec");

    /**
     * Starts empty, so the first fillQueryScreen builds the cache.
     */
    private SoftReference<QueryScreenCache> qCache = new SoftReference<>(null);

    /**
     * Replaced by the loaded recorder in open.
     */
    public SmartRecorder recorder;
    /**
     * Null until analysis finishes; set by process() and later replaced by the generated list.
     */
    public List<Query> queries;

    public SmartRecorderUI() {
        this(true);
    }

    /**
     * With loadFromFloating, the window opens only after the FloatingUI closes. Without it, the
     * caller must call startWindow and fillSaveOrAnalyzeUI, as open does.
     */
    public SmartRecorderUI(boolean loadFromFloating) {
        recorder = new SmartRecorder();
        if (loadFromFloating) {
            FloatingUI f = new FloatingUI(this);
            f.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    startWindow();
                    fillSaveOrAnalyzeUI();
                }
            });
        }
    }

    /**
     * Opens a saved smart record in the analysis window.
     */
    public static void open(java.io.File file) {
        // false skips the FloatingUI; the recorder made by the constructor is then replaced by the
        // loaded one.
        SmartRecorderUI ui = new SmartRecorderUI(false);
        try {
            ui.recorder = Saver.loadSmartRecorder(file);
        } catch (IOException ex) {
            // Loading failures propagate unchecked before any window is shown.
            throw new UncheckedIOException(ex);
        }
        ui.startWindow();
        ui.fillSaveOrAnalyzeUI();
    }

    /**
     * Sets half of Root.MAX_SIZE as the size, then maximizes; closing the window exits the JVM.
     */
    private void startWindow() {
        setSize(new Dimension(Root.MAX_SIZE.width / 2, Root.MAX_SIZE.height / 2));
        setExtendedState(MAXIMIZED_BOTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setVisible(true);
        requestFocus();
    }

    private void fillSaveOrAnalyzeUI() {
        setLayout(new BorderLayout());
        JPanel buttons = new JPanel(new ButtonBoardLayout());
        HButton save = new HButton();
        save.addActionListener(e -> {
            // Cancel returns null and an empty name is ignored, leaving the board open.
            String s = JOptionPane.showInputDialog(bundle.getString("name"));
            if (s != null && !s.isEmpty()) {
                // The name typed is used unchanged between the r$ prefix and the .azccrec
                // extension in Root.path.var.
                File f = new File(Root.path.var + "/r$" + s + ".azccrec");
                try {
                    Saver.save(f, recorder);
                    // After a successful save the application exits.
                    System.exit(0);
                } catch (IOException ex) {
                    // A failure surfaces as an unchecked exception with the localized saveFail
                    // message.
                    throw new UncheckedIOException(bundle.getString("saveFail"), ex);
                }
            }
        });
        save.setUI(new Style2ButtonUI());
        save.setIcon(new RelativePathIcon("ui/save.png"));
        save.setText("save as smart record");
        buttons.add(save);

        JPanel analyzeW = new JPanel(new GridLayout());
        JButton analyze = new JButton();
        analyze.addActionListener(e -> {
            // Disables every board component, the save button and the analyze wrapper, so nothing
            // can be clicked during processing.
            for (Component c : buttons.getComponents()) {
                c.setEnabled(false);
            }
            analyzeW.removeAll();
            JLabel loading = new JLabel(bundle.getString("wait"));
            LoadingLabelUI ui = new LoadingLabelUI();
            loading.setUI(ui);
            ui.getProgressController();
            analyzeW.add(loading);
            analyzeW.revalidate();
            // Processing runs off the event thread so the loading label keeps animating. The
            // second stage replaces the button board on the event thread once queries are
            // available.
            Thread.startVirtualThread(() -> {
                queries = recorder.process();
                SwingUtilities.invokeLater(() -> {
                    getContentPane().remove(buttons);
                    fillAnalysisUI();
                });
            });
        });
        analyze.setUI(new Style2ButtonUI());
        analyze.setIcon(new RelativePathIcon("ui/build.png"));
        analyze.setText("analyze now");
        analyzeW.add(analyze);
        buttons.add(analyzeW);

        add(buttons, BorderLayout.CENTER);
        // The caption is added only when the UI library is available.
        if (CHandler.requireUILib()) add(new Caption(getInsets().top), BorderLayout.NORTH);
        CHandler.configureWindow(this);
        revalidate();
        repaint();
    }

    /**
     * Runs on the event thread after the button board is removed, and needs queries to be set.
     */
    private void fillAnalysisUI() {
        //Construct the Query Screen Panel
        JPanel screenPanel = new JPanel(new GridLayout());
        screenPanel.setBorder(BorderFactory.createLoweredSoftBevelBorder());
        add(screenPanel, BorderLayout.CENTER);
        //Construct the Control panel south of the container
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout());
        // This maximum height also sets the proceed button's size, font and border below.
        controlPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Root.MAX_SIZE.height / 8));
        //Construct the query navigation panel in it
        JPanel queryNavigator = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JScrollPane queryNavigatorS = new JScrollPane(queryNavigator, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        queryNavigatorS.getHorizontalScrollBar().setModel(new SmoothBoundedRangeModel());
        queryNavigatorS.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.BLACK));
        // The scroll step is one thirtieth of the window width at this moment.
        queryNavigatorS.getHorizontalScrollBar().setUnitIncrement(getWidth() / 30);
        controlPanel.add(queryNavigatorS, BorderLayout.CENTER);
        //Construct the button functioning panel and add it to the control panel
        JPanel proceedW = new JPanel(new GridLayout());
        HButton proceed = new HButton();
        // Clears the screen and shows a loading label while generate() runs on each query, then
        // restores the proceed button.
        proceed.addActionListener(e -> {
            proceedW.removeAll();
            JLabel loading = new JLabel(bundle.getString("wait"));
            LoadingLabelUI ui = new LoadingLabelUI();
            loading.setUI(ui);
            proceedW.add(loading);
            proceedW.revalidate();
            screenPanel.removeAll();
            screenPanel.repaint();
            Thread.startVirtualThread(() -> {
                ProgressController pc = ui.getProgressController();
                // Progress counts one step per query; increment is called from parallel worker
                // threads.
                pc.setTotalProgress(queries.size());
                // toList keeps encounter order, so everything generated from query i comes before
                // anything generated from query i + 1.
                List<Query> generated = queries.parallelStream().<Query>mapMulti((q, out) -> {
                    pc.increment();
                    q.generate().forEach(out);
                    // Repaints so the loading label shows the new progress.
                    proceedW.repaint();
                }).toList();
                // The list is replaced and the navigator rebuilt in one go on the event thread, so
                // a navigation button never looks up its index in a list it was not built from.
                SwingUtilities.invokeLater(() -> {
                    queries = generated;
                    queryNavigatorS.getHorizontalScrollBar().setValue(0);
                    fillQueryNavigator(screenPanel, queryNavigator);
                    proceedW.removeAll();
                    proceedW.add(proceed);
                    proceedW.revalidate();
                    proceedW.repaint();
                });
            });
        });
        // For a Root.MAX_SIZE height of 1080, d is 135: a 135 by 135 button with a 13-point font
        // and 13-pixel borders.
        int d = controlPanel.getMaximumSize().height;
        proceedW.setPreferredSize(new Dimension(d, d));
        proceed.setText(bundle.getString("proceed"));
        // If this font is not installed, Java falls back to a default font.
        proceed.setFont(new Font("Tektur Medium", Font.PLAIN, d / 10));
        proceed.setBorder(BorderFactory.createMatteBorder(d / 10, d / 10, d / 10, d / 10, controlPanel.getBackground()));
        proceedW.add(proceed);
        controlPanel.add(proceedW, BorderLayout.EAST);
        add(controlPanel, BorderLayout.SOUTH);
        //Plant the query navigation panel
        fillQueryNavigator(screenPanel, queryNavigator);
        revalidate();
    }

    /**
     * Rebuilds the row as an arrow then a button for each query: with three queries the order is
     * arrow(null, q0), b0, arrow(q0, q1), b1, arrow(q1, q2), b2.
     */
    private void fillQueryNavigator(Container screenPanel, JPanel queryNavigator) {
        queryNavigator.removeAll();
        for (int i = 0; i < queries.size(); i++) {
            queryNavigator.add(new SeparatorComponent(i == 0 ? null : queries.get(i - 1), queries.get(i), this));
            QueryUI ui = QueryUIRegistry.getUIForQuery(queries.get(i));
            var button = ui.createNavigationComponent(i, queries.get(i), this);
            int ii = i;
            // The index is captured, and queries is read when the button is clicked.
            button.addActionListener(e -> ui.fillQueryScreen(screenPanel, queries.get(ii), this));
            queryNavigator.add(button);
        }
        queryNavigator.revalidate();
        queryNavigator.repaint();
    }

}
