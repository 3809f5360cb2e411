/*
 * Exposes a GET endpoint under /api that returns one page of archive document classes. It passes
 * the query text and paging values straight to ArchiveService and serialises the CountedResult it
 * gets back as the response body.
 */
package com.valdador.plugn.plus_mbank_integration.archive.controllers;

import com.valdador.plugn.plus_mbank_integration.archive.dto.DocumentClassDto;
import com.valdador.plugn.plus_mbank_integration.archive.services.ArchiveService;
import com.valdador.pwfl.search.CountedResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/api")
public class ArchiveController {

    @Autowired
    private ArchiveService archiveService;

    /**
     * All three request parameters are required. start is a zero-based offset into the name-sorted
     * matches, and limit caps how many of them the page holds.
     */
    @RequestMapping(value = "/document/classes", method = RequestMethod.GET)
    @ResponseBody
    public CountedResult<DocumentClassDto> getDocumentClasses(@RequestParam String query, @RequestParam Integer start, @RequestParam Integer limit) {
        return archiveService.getDocumentClasses(query, start, limit);
    }

}
