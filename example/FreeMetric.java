import alvivel.metric.Metric;

/** The example's own Metric: a node's free CPU and memory. */
public class FreeMetric extends Metric {
}
