// Stand-in for the host platform's API: one page of search results with the total match count.
package com.valdador.pwfl.search;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CountedResult<T> {
    private int total;
    private List<T> data;
}
