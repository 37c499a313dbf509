package com.example.oa.activityanalyze.activityanalyzeclient;

/**
 * A month's customers (customer/search/analyze): all, newly added and visited.
 */
public class ClientBean {
    private int total;
    private int added;
    private int visited;

    public int getTotal() {
        return total;
    }

    public int getAdded() {
        return added;
    }

    public int getVisited() {
        return visited;
    }
}
