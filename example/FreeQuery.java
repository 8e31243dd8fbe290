/** The example's own Query: a node takes part when it has any free CPU. */
public class FreeQuery extends alvivel.query.Query {

    private FreeMetric metric;

    public FreeQuery(FreeMetric metric) {
	super(metric);
	this.metric = metric;
    }

    public boolean query() {
	metric.compute();
	return metric.getCpuFreePercentage() > 0;
    }
}
