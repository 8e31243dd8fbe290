package alvivel.query;

import java.io.Serializable;

import alvivel.metric.Metric;

/**
 * <PRE>
 * Attributes:	metric,lowerBound,upperBound,cpuFraction,memoryFraction
 * Operations   Query(Metric m)
 *              setMetric
 *              getMetric
 *              getLowerBound,
 *              setUpperBound,
 *              setLowerBound
 *              getUpperBound
 *              isComputationalSensitiveNode();
 *              isDataSensitiveNode()
 *              query()
 *              getclone()
 *              getMemroyFractionValue()
 *              getCpuFractionValue()
 *              setMemoryFractionValue()
 *
 * </PRE>
 * This is our main class that holds query on which we will apply matching
 * operation.Query is tripplet (M,L,V) ,where M is metric on which we are searching
 * and L,V pair defines range we are interested in
 */


public class Query implements Serializable, Cloneable {

    protected Metric metric;
    /**
     * These weights are used by query() and getHPF(). The setters keep them summing to 1.
     */
    private double  cpuFraction=.6,memoryFraction=.4 ;
    private double lowerBound=40.0;
    private double upperBound=100.0;

    public Query(Metric m) {metric = m;}
    public void setMetric(Metric m) {metric = m;}
    public double getLowerBound(){return lowerBound;}
    public void setUpperBound(double upperBound){this.upperBound=upperBound;}
    public void setLowerBound(double lowerBound){this.lowerBound=lowerBound;}
    public double getUpperBound(){return upperBound;}


    /** when node is asked to check whether he is eligible to participate
     * in query he checks this method.This method is used to check whether
     * he is provider or requester */
    public final boolean isComputationalSensitiveNode(){
        metric.compute();
        // The fixed 70/30 weights ignore cpuFraction. For example, 50% cpu free and 20% memory
        // free give 35+6=41, which passes the 40 cut.
        double hpf= ((metric.getCpuFreePercentage()*.70) + (metric.getMemoryFreePercentage()*.30) ) ;
        if(hpf<40)
            return false;
        else
            return true;
    }

    /**
     * <PRE>
     * Use: When the query is received by any node ,
     *      this function checks the eligibility of the node to participate in the query
     * Return:	 	true when the equally weighted cpu and memory free percentage
     *			is at least 40, false other wise .
     * </PRE>
     * This function checks whether node can be provider for data.
     */
    public final boolean isDataSensitiveNode(){
        metric.compute();
        // Equal weights are used here. For example, 30% cpu free and 50% memory free give exactly
        // 40, which counts as eligible because only values below 40 fail.
        double hpf= ((metric.getCpuFreePercentage()*.50) + (metric.getMemoryFreePercentage()*.50) ) ;
        if(hpf<40)
            return false;
        else
            return true;
    }

    /**
     * use this function when you want query object to check whether you as
     * node are eligible to provider for him or not.
     */
    public boolean query() {
        metric.compute();
        // With the default 0.6/0.4, 50% cpu free and 25% memory free give 30+10=40. That is inside
        // the default 40..100 range, and both bounds are inclusive.
        double hpf= ((cpuFraction*metric.getCpuFreePercentage()) + (memoryFraction*metric.getMemoryFreePercentage()) ) ;
       System.out.println("Hpf is..."+hpf);
            if(hpf>=lowerBound&&hpf<=upperBound)
                return true;
            return false;
        }
    /** gives the clone object */
    public Object getclone(){
        try{
            // Any clone failure is printed and turned into a null return, so callers must check
            // for null.
            return (this.clone()) ;
        }catch(Exception e){e.printStackTrace();return null;}
    }

    public Metric getMetric(){ return metric;}
    public double getCpuFractionValue(){
        return cpuFraction;
    }
  public final double getMemroyFractionValue(){
        return memoryFraction;
    }
    /**
     * Unlike query(), this does not call compute(), so it uses whatever values the metric last
     * computed.
     */
    public final double getHPF(){
      return (metric.getCpuFreePercentage()*cpuFraction) + (metric.getMemoryFreePercentage()*memoryFraction);
    }

  public final void setMemoryFractionValue(double memoryfract){
    // Values above 1 are ignored and leave both fractions as they were; otherwise cpuFraction
    // becomes the complement.
    if(memoryfract>1)
        return;
         memoryFraction=memoryfract;
         cpuFraction=1-(memoryfract);
      }

  public final void setCPUFractionValue(double cpufract){
    // Same rule as setMemoryFractionValue, with the roles of the two fractions swapped.
    if(cpufract>1)
        return;
         cpuFraction=cpufract;
         memoryFraction=1-(cpufract);
      }
}
